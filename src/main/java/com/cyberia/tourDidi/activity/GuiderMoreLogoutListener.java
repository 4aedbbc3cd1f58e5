/*
 * Confirm-dialog callback for logging out. Cancelling does nothing.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog;

/*
* 登出的回调
*
* */
class GuiderMoreLogoutListener implements ConfirmDialog.ConfirmDialogListener {
    final GuiderMoreActivity activity;

    GuiderMoreLogoutListener(GuiderMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // finish only schedules the activity to close, so logout and resetAccountState still run
        // afterwards within this same call.
        activity.finish();
        activity.logout();
        activity.resetAccountState();
    }

    @Override
    public void onCancel() {
    }
}
