/*
 * Removes one spot. Its position in spotsViews is read before the view is removed, and spotsList
 * is then shortened at that same position so the two lists stay aligned by index.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.util.Logger;

class RemoveSpotClickListener implements View.OnClickListener
{
    final AddRouteActivity2 activity;
    final View view;
    
    RemoveSpotClickListener(AddRouteActivity2 activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }
    
    @Override
    public void onClick(View v)
    {
        int index = activity.spotsViews.indexOf(view);
        activity.spotsLayout.removeView(view);
        activity.spotsViews.remove(view);
        activity.spotsLayout.requestLayout();
        activity.spotsList.remove(index);
        Logger.warn("spotsViews.size(): %s", activity.spotsViews.size() + "");
    }
}
