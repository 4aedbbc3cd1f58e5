/*
 * Picker callback for the language list. The chosen position indexes languageList, and that same
 * entry is both shown in language_tv and stored as filter.language.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListPicker;

import java.util.ArrayList;

/**
 * 选择语言的监听器
 */
class GuiderListFilterLanguagePickListener implements ListPicker.ListSelectListener {
    final GuiderListFilterActivity activity;

    GuiderListFilterLanguagePickListener(GuiderListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // position must be a valid index into languageList, otherwise get throws
        // IndexOutOfBoundsException.
        activity.language_tv.setText(activity.languageList.get(position));
        activity.filter.language = activity.languageList.get(position);
    }

    @Override
    public void onListSelected(ArrayList<String> originList) {

    }
}
