/*
 * Builds the language picker from the fetched list and stores it in the activity's languageDialog.
 * LanguagePickListener writes the confirmed choices into languageView.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ServerLanguageRes;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;
import java.util.List;

class LanguageListSuccessListener implements Response.Listener<ServerLanguageRes> {

    final GuideCertificationInfoActivity activity;

    LanguageListSuccessListener(GuideCertificationInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(ServerLanguageRes response) {

        // A null response leaves languageDialog unchanged.
        if (response != null) {
            List<String> data = new ArrayList<>();
            for (int i = 0; i < response.getList().size(); i++) {
                String language = response.getList().get(i);
                // Null entries are skipped, so the dialog shows only real language names, in the
                // order the server sent them.
                if (language != null) {
                    data.add(language);
                }
            }
            activity.languageDialog = new ListSelectDialog(activity, 3, data);
            // This is a multi-select dialog. Results arrive through onSelectionConfirmed in
            // LanguagePickListener, not per tapped item.
            activity.languageDialog.setMultiChoice(true);
            activity.languageDialog.setListener(new LanguagePickListener(this));
        }
    }

}
