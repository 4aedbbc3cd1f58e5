/*
 * Connects the confirm dialog to the route editor: confirming runs the activity's confirmAction,
 * and cancelling does nothing.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class EditRouteConfirmListener implements ConfirmDialog2.ConfirmDialogListener {

    final GuideEditRouteActivity activity;

    EditRouteConfirmListener(GuideEditRouteActivity guideEditRouteActivity) {
        this.activity = guideEditRouteActivity;

    }

    @Override
    public void onConfirm() {
        activity.confirmAction();
    }

    @Override
    public void onCancel() {
    }

}
