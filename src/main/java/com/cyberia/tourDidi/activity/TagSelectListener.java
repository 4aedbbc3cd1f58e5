/*
 * ListSelectDialog listener that writes the name at the chosen index of itemNames into
 * tvSelectedItem. The list of names passed on confirmation is ignored.
 */
package com.cyberia.tourDidi.activity;

import java.util.ArrayList;

import com.cyberia.tourDidi.widget.ListSelectDialog;

class TagSelectListener implements ListSelectDialog.ListSelectListener
{
    final AddRouteActivity2 activity;
    
    TagSelectListener(AddRouteActivity2 a)
    {
        activity = a;
    }
    
    @Override
    public void onSelectionConfirmed(ArrayList<String> selectedItemNames)
    {
    }
    
    @Override
    public void onItemSelected(int selectedItemIndex)
    {
        activity.tvSelectedItem.setText(activity.itemNames.get(selectedItemIndex));
    }
    
}
