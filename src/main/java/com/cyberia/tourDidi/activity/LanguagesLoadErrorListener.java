/*
 * If loading languages fails, InformationInputActivity2 still gets a language dialog in mode 1,
 * built from a one-entry fallback list. Unlike the success path, no selection listener is attached
 * to that dialog.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;
import java.util.List;

class LanguagesLoadErrorListener implements Response.ErrorListener {

    final InformationInputActivity2 activity;

    LanguagesLoadErrorListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        List<String> languages = new ArrayList<String>();
        languages.add("中文");
        activity.languageDialog = new ListSelectDialog(activity.activity, 1, languages);
    }
}
