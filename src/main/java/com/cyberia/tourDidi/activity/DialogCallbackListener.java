/*
 * Runs InformationInputActivity.submitInfo when ConfirmDialog2 is confirmed. Cancelling does
 * nothing, so the entered form stays as it is.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class DialogCallbackListener implements ConfirmDialog2.ConfirmDialogListener {

    final InformationInputActivity activity;

    DialogCallbackListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitInfo();
    }

    @Override
    public void onCancel() {

    }
}
