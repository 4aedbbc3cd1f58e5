/*
 * When saving the certification changes fails, toasts a fixed failure text and restores the screen
 * by hiding the loading view and showing the content.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ToastUtil;

class CertificationUpdateErrorListener implements Response.ErrorListener {

    final GuideCertificationInfoActivity activity;

    CertificationUpdateErrorListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // This message is a literal, not read from the string resources like most other toasts
        // here.
        ToastUtil.show(activity, "修改失败");
        activity.loadingView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);

    }

}
