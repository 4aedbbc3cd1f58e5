/*
 * When the server request fails, appends R.string.chinese to InformationInputActivity's existing
 * languageList. It then opens the language picker with that list.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;

class ServerLanguagesErrorListener implements Response.ErrorListener {

    final InformationInputActivity activity;

    ServerLanguagesErrorListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.languageList.add(activity.getResources().getString(R.string.chinese));
        activity.showLanguagePicker(activity.languageList);
    }
}
