/*
 * Success listener for the guide fetch. It stores the response on GuideAppointmentActivity, then
 * sets up the action bar, binds the views and fills in the guide fields, in that order.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuiderDetailModle;

/**
 * The guide was fetched by id: the form is bound and filled with the guide, without a route block.
 */
class GuiderDetailSuccessListener implements Response.Listener<GuiderDetailModle> {
    final GuideAppointmentActivity activity;

    GuiderDetailSuccessListener(GuideAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GuiderDetailModle response) {
        // Assigned before the setup calls, so anything they read from guiderDetail is this
        // response.
        activity.guiderDetail = response;
        activity.initActionBar();
        activity.bindViews();
        activity.fillGuideInfo();
        activity.routeLayout.setVisibility(View.GONE);
    }
}
