/*
 * Fallback for a failed language request. Instead of reporting the error, it adds the chinese
 * string resource to languageList and still calls onLanguagesLoaded, so the activity goes on as it
 * would after a load.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;

/**
 * 语言加载失败时使用默认语言
 */
class GuiderListFilterLanguageErrorListener   implements Response.ErrorListener {
    final GuiderListFilterActivity activity;

    GuiderListFilterLanguageErrorListener(GuiderListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.languageList.add(activity.getResources().getString(R.string.chinese));
        activity.onLanguagesLoaded();
    }
}
