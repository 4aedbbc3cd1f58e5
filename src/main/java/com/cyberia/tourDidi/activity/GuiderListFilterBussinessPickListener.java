/*
 * Picker callback for the business-area list. The chosen position indexes zoneList, and that same
 * entry is both shown in bussiness_tv and stored as filter.zone, so the label and the filter get
 * the same value.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.widget.ListPicker;

import java.util.ArrayList;

/**
 * 选择商圈的监听器
 */
class GuiderListFilterBussinessPickListener implements ListPicker.ListSelectListener {
    final GuiderListFilterActivity activity;

    GuiderListFilterBussinessPickListener(GuiderListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // position must be a valid index into zoneList, otherwise get throws
        // IndexOutOfBoundsException.
        activity.bussiness_tv.setText(activity.zoneList.get(position));
        activity.filter.zone = activity.zoneList.get(position);
    }

    @Override
    public void onListSelected(ArrayList<String> originList) {

    }
}
