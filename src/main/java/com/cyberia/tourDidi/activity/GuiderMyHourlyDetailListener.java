/*
 * Success callback for the guide detail. It stores the response as guiderDetail and shows its
 * price field in priceText.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuiderDetailModle;

class GuiderMyHourlyDetailListener implements Response.Listener<GuiderDetailModle> {
    final GuiderMyHourlyActivity activity;

    GuiderMyHourlyDetailListener(GuiderMyHourlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GuiderDetailModle response) {
        activity.guiderDetail = response;
        // The response must be non-null here, since price is read from it.
        activity.priceText.setText(activity.guiderDetail.price);
    }
}
