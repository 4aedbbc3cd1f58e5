/*
 * If the city list cannot be fetched, only a try-again toast is shown. In that case
 * CityListSuccessListener does not build cityDialog, so it keeps whatever value it had.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class CityListErrorListener implements Response.ErrorListener {

    final GuideCertificationInfoActivity activity;

    CityListErrorListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity, activity.getResources().getString(R.string.please_try_again_later));
    }

}
