/*
 * Volley success callback for the language list. The list from the response replaces the
 * activity's languageList reference outright rather than being merged into it, and
 * onLanguagesLoaded is then called.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ServerLanguageRes;

class GuiderListFilterLanguageResponseListener implements Response.Listener<ServerLanguageRes> {
    final GuiderListFilterActivity activity;

    GuiderListFilterLanguageResponseListener(GuiderListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ServerLanguageRes response) {
        activity.languageList = response.getList();
        activity.onLanguagesLoaded();
    }
}
