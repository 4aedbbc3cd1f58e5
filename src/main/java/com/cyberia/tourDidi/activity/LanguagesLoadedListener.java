/*
 * Builds InformationInputActivity2's language dialog from the server's language list. It also
 * attaches a LanguageSelectedListener that writes confirmed choices back through this listener's
 * activity. The dialog is only created here, not shown.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ServerLanguageRes;
import com.cyberia.tourDidi.widget.ListSelectDialog;

class LanguagesLoadedListener implements Response.Listener<ServerLanguageRes> {

    final InformationInputActivity2 activity;

    LanguagesLoadedListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ServerLanguageRes response) {
        activity.languageDialog = new ListSelectDialog(activity.activity, 1, response.getList());
        activity.languageDialog.setListener(new LanguageSelectedListener(this));
    }
}
