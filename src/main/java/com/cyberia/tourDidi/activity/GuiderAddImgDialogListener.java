/*
 * Confirmation dialog listener for adding images: confirming opens the image source through
 * openImageSource, and cancelling does nothing.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class GuiderAddImgDialogListener implements ConfirmDialog2.ConfirmDialogListener {

    final GuiderAddImgActivity activity;

    GuiderAddImgDialogListener(final GuiderAddImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.openImageSource();
    }

    @Override
    public void onCancel() {
    }
}
