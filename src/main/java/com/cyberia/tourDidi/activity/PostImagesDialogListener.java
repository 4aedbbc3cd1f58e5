/*
 * Cancelling the dialog calls the guide's cancelPost, while confirming does nothing here.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class PostImagesDialogListener implements ConfirmDialog2.ConfirmDialogListener {
	final PostImagesActivityGuide guide;

	PostImagesDialogListener(PostImagesActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
		guide.cancelPost();
	}
}
