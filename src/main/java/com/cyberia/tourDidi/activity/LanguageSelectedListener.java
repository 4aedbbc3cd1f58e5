/*
 * Joins the languages confirmed in the dialog with the 、 separator. It writes the result into
 * show_tv inside service_language of the InformationInputActivity2 reached through
 * LanguagesLoadedListener; single taps do nothing.
 */
package com.cyberia.tourDidi.activity;

import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class LanguageSelectedListener implements ListSelectDialog.ListSelectListener {

    final LanguagesLoadedListener listener;

    LanguageSelectedListener(LanguagesLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> selectedItems) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedItems.size(); i++) {
            String s = selectedItems.get(i);
            // Only the last entry goes without a separator: [A, B, C] yields A、B、C, and an empty
            // selection yields an empty string.
            if (i == (selectedItems.size() - 1)) {
                sb.append(s);
            } else {
                sb.append(s+"、");
            }
        }

        ((TextView)listener.activity.service_language.findViewById(R.id.show_tv)).setText(sb.toString());
    }
}
