/*
 * When loading the certification info fails, toasts a failure message. It still shows the content
 * view and hides the loading view, so the screen does not stay on the loading state.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class CertificationInfoErrorListener implements Response.ErrorListener {

    final GuideCertificationInfoActivity activity;

    CertificationInfoErrorListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity, activity.getResources().getString(R.string.get_information_fail));
        activity.contentView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }

}
