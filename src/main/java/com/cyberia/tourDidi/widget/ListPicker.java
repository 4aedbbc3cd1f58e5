/*
 * A BaseDialog holding a plain ListView of the given strings. A tap reports the row position and
 * dismisses the dialog. BaseDialog's confirm hook instead hands the listener a copy of the whole
 * list, since rows are never checked.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择器：点中一行即选中并关闭；点“确定”交出整个列表。
 */
public class ListPicker extends BaseDialog implements AdapterView.OnItemClickListener {

    /** Told the tapped row, or on confirm the list shown. */
    public interface ListSelectListener {
        void onItemSelected(int position);

        void onListSelected(ArrayList<String> originList);
    }

    private final List<String> items;
    private ListSelectListener selectListener;

    public ListPicker(Context context, List<String> items) {
        super(context);
        // Kept so that confirm can copy it; the adapter shows the same list.
        this.items = items;
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(this);
        setBody(listView);
    }

    public void setListSelectListener(ListSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
        dismiss();
    }

    @Override
    protected void onConfirmPressed() {
        if (selectListener != null) {
            // A fresh ArrayList is made each time, so the listener may change it without touching
            // the rows shown.
            selectListener.onListSelected(new ArrayList<String>(items));
        }
    }
}
