/*
 * Volley success callback for a detail request from the intro screen. onResponse has an empty
 * body, so a successful load changes no state.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.model.HomeRestuarantDetail;

class IntroDetailLoadListener implements com.android.volley.Response.Listener<HomeRestuarantDetail> {
    final GuiderFlectIntroActivity activity;

    IntroDetailLoadListener(GuiderFlectIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HomeRestuarantDetail response) {
    }
}
