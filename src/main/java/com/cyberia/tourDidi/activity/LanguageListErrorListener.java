/*
 * If the language list cannot be fetched, shows a try-again toast. In that case
 * LanguageListSuccessListener does not build languageDialog, so it keeps its earlier value.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class LanguageListErrorListener implements Response.ErrorListener {

    final GuideCertificationInfoActivity activity;

    LanguageListErrorListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        ToastUtil.show(activity, activity.getResources().getString(R.string.please_try_again_later));
    }

}
