/*
 * Volley success callback for HomeRestuarantDetail responses, built with the
 * GuiderMessageDetailActivity it belongs to.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.HomeRestuarantDetail;

/**
 * 加载详情的监听器
 *
 */
class GuiderMessageDetailDetailListener implements Response.Listener<HomeRestuarantDetail> {

    final GuiderMessageDetailActivity activity;

    GuiderMessageDetailDetailListener(GuiderMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HomeRestuarantDetail response) {
    }
}
