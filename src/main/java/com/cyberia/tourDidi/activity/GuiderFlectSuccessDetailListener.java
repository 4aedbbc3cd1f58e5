/*
 * Volley success callback for HomeRestuarantDetail responses, built with the
 * GuiderFlectSuccessActivity it belongs to.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.HomeRestuarantDetail;

/**
 * 导游成功加载详情监听器
 *
 */
class GuiderFlectSuccessDetailListener implements Response.Listener<HomeRestuarantDetail> {

    final GuiderFlectSuccessActivity activity;

    GuiderFlectSuccessDetailListener(GuiderFlectSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HomeRestuarantDetail response) {
    }
}
