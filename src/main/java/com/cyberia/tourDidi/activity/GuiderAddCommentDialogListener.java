/*
 * Confirmation dialog listener for adding a comment: confirming submits the comment through
 * submitComment, and cancelling leaves the screen as it was.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class GuiderAddCommentDialogListener implements ConfirmDialog2.ConfirmDialogListener {

    final GuiderAddCommentActivityGuide guide;

    GuiderAddCommentDialogListener(final GuiderAddCommentActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onConfirm() {
        guide.submitComment();
    }

    @Override
    public void onCancel() {
    }
}
