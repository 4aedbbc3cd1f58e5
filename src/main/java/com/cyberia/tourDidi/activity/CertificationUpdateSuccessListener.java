/*
 * After the certification changes are saved, toasts a fixed success text and calls reloadInfo so
 * the screen refreshes its data.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

class CertificationUpdateSuccessListener implements Response.Listener<ApiResponse> {

    final GuideCertificationInfoActivity activity;

    CertificationUpdateSuccessListener(GuideCertificationInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {

        ToastUtil.show(activity, "修改成功");
        activity.reloadInfo();
    }

}
