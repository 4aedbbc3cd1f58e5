/*
 * Runs when the user agrees in the one-time gender confirm dialog, and then submits the edited
 * profile through the activity reached via the save listener.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog;

class GenderEditConfirmListener implements ConfirmDialog.ConfirmListener {

    final GenderNameSaveListener saveListener;

    GenderEditConfirmListener(GenderNameSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onConfirm() {
        saveListener.activity.submitChanges();
    }
}
