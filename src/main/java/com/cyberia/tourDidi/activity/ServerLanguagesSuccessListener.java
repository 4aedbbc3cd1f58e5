/*
 * Replaces InformationInputActivity's languageList with the server's list and opens the language
 * picker on it. The picker therefore shows exactly what the server returned.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ServerLanguageRes;

class ServerLanguagesSuccessListener implements Response.Listener<ServerLanguageRes> {

    final InformationInputActivity activity;

    ServerLanguagesSuccessListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ServerLanguageRes resp) {
        activity.languageList = resp.getList();
        activity.showLanguagePicker(activity.languageList);
    }
}
