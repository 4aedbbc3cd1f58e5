/*
 * Removes one spot row from the route editor. The view is taken out of both spotsContainer and
 * spotsViews so the two stay in step, and then the container is asked to lay out again.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.util.Logger;

class SpotDeleteClickListener implements View.OnClickListener {

    final GuideEditRouteActivity activity;
    final View spotView;

    SpotDeleteClickListener(GuideEditRouteActivity activity, View spotView) {
        this.activity = activity;
        this.spotView = spotView;

    }

    @Override
    public void onClick(View v) {
        activity.spotsContainer.removeView(spotView);
        activity.spotsViews.remove(spotView);
        activity.spotsContainer.requestLayout();
        Logger.warn("", "spotsViews.size():" + activity.spotsViews.size());
    }

}
