/*
 * Shows the tapped entry of InformationInputActivity's cityList in cityView as soon as it is
 * selected; confirming does nothing. The position is used as an index into cityList, so that list
 * must match the dialog's items.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;

class SingleChoiceSelectListener implements ListSelectDialog.ListSelectListener {

    final InformationInputActivity activity;

    SingleChoiceSelectListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionConfirmed(ArrayList<String> selectedItems) {

    }

    @Override
    public void onItemSelected(int position) {
        activity.cityView.setText(activity.cityList.get(position));
    }
}
