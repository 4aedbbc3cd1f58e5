/*
 * Connects the confirm dialog to a route's status click listener, which posts the new status.
 */
package com.cyberia.tourDidi.fragment;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

/**
 * Confirming the dialog drops the claim (status 2); cancelling keeps it.
 */
class CancelClaimConfirmListener implements ConfirmDialog2.ConfirmDialogListener {
    final PickedRouteListFragment.RouteStatusClickListener clickListener;
    final ConfirmDialog2 dialog;

    CancelClaimConfirmListener(PickedRouteListFragment.RouteStatusClickListener clickListener, ConfirmDialog2 dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        // The status goes out through the route's click listener, which keeps the request and its
        // handling in PickedRouteListFragment.RouteStatusClickListener.
        clickListener.postStatus(2);
    }

    @Override
    public void onCancel() {
    }
}
