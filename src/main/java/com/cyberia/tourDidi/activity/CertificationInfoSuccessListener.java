/*
 * On a successful load, swaps the loading view for the content and fills the screen from the
 * returned GuideCertificationInfo.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuideCertificationInfo;

class CertificationInfoSuccessListener implements Response.Listener<GuideCertificationInfo> {

    final GuideCertificationInfoActivity activity;

    CertificationInfoSuccessListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onResponse(GuideCertificationInfo response) {

        // The views are switched before showInfo runs, in the same order as the error path in
        // CertificationInfoErrorListener.
        activity.contentView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.showInfo(response);
    }

}
