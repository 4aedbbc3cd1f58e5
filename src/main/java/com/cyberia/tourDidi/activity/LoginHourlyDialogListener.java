/*
 * Forwards a confirm from the dialog to the activity's handleConfirm, while a cancel leaves the
 * activity unchanged.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class LoginHourlyDialogListener implements ConfirmDialog2.ConfirmDialogListener {
	final LoginHourlyActivity activity;

	LoginHourlyDialogListener(LoginHourlyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.handleConfirm();
	}

	@Override
	public void onCancel() {

	}
}
