/*
 * Forwards a confirmation from ConfirmDialog2 to onDialogConfirm on AddRouteActivity2. Cancelling
 * the dialog does nothing, so the activity's state stays as it was.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ConfirmDialog2;

class AddRouteDialogListener implements ConfirmDialog2.ConfirmDialogListener
{
    final AddRouteActivity2 activity;
    
    AddRouteDialogListener(AddRouteActivity2 activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm()
    {
        activity.onDialogConfirm();
    }
    
    @Override
    public void onCancel()
    {
        
    }
}
