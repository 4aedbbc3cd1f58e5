/*
 * Shows the languages confirmed in a ListSelectDialog in InformationInputActivity's languageView,
 * joined with 、. Single item taps are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class MultiLanguageSelectListener implements ListSelectDialog.ListSelectListener {

    final InformationInputActivity activity;

    MultiLanguageSelectListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {

    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> selectedItems) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedItems.size(); i++) {
            String s = selectedItems.get(i);
            // A separator follows every entry except the last, so [A, B] becomes A、B, and an empty
            // selection sets the view to empty text.
            if (i == (selectedItems.size() - 1)) {
                sb.append(s);
            }
            else {
                sb.append(s).append("、");
            }
        }

        activity.languageView.setText(sb.toString());
    }
}
