/*
 * Shows a plain error toast on InputMapPointInfoActivity when the point-info request fails. The
 * VolleyError's details are neither used nor passed on.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ToastUtil;

class PointInfoErrorListener implements Response.ErrorListener {

    final InputMapPointInfoActivity activity;

    PointInfoErrorListener(InputMapPointInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity, "error");
    }
}
