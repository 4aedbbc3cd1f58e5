/*
 * A BaseDialog whose body is a ListView of the given strings in single- or multi-choice mode. The
 * ListView's own check state is the only record of the selection. Taps report positions as they
 * happen, getCheckedList reads the checks in list order, and confirm and getCheckedListString
 * build on it. getSelectedIndex exposes the single-choice check to BaseDialog.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择对话框：单选或多选一组文字，点“确定”时交出选中的项。
 * The type given to the constructor picks the mode: TYPE_MULTI is multi-choice, any other
 * single-choice; setMultiChoice changes it later.
 */
public class ListSelectDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /** Told of each tapped position and, on confirm, of the checked items. */
    public interface ListSelectListener {
        void onItemSelected(int position);

        void onSelectionConfirmed(ArrayList<String> selectedItems);
    }

    private static final int TYPE_MULTI = 5;

    private final List<String> items;
    private final ListView listView;
    private ListSelectListener selectListener;

    public ListSelectDialog(Context context, int type, List<String> items) {
        super(context);
        this.items = items;
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        setBody(listView);
        setMultiChoice(type == TYPE_MULTI);
    }

    /** Switches between multi-choice and single-choice; clears the checks. */
    public void setMultiChoice(boolean multi) {
        // Mode and row layout change together: the single-choice layout shows radio buttons and
        // the multiple-choice layout shows check boxes, so a new adapter is needed to swap them.
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), multi
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, items));
    }

    public void setListener(ListSelectListener listener) {
        selectListener = listener;
    }

    /** The checked items in list order. */
    private ArrayList<String> getCheckedList() {
        ArrayList<String> checked = new ArrayList<String>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        // Walks the positions in order, so the result keeps list order whatever order the rows
        // were tapped in; positions that are absent read as false.
        for (int i = 0; i < items.size(); i++) {
            if (positions.get(i)) {
                checked.add(items.get(i));
            }
        }
        return checked;
    }

    /** The checked items joined with "、". */
    public String getCheckedListString() {
        StringBuilder sb = new StringBuilder();
        for (String item : getCheckedList()) {
            // The separator goes only between items: checked A and C give "A、C", and nothing
            // checked gives an empty string.
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    @Override
    protected int getSelectedIndex() {
        // ListView returns -1 (INVALID_POSITION) here when nothing is checked or when the list is
        // in multi-choice mode.
        return listView.getCheckedItemPosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            // Reports the raw tap; the ListView has already applied the check that the tap
            // toggled.
            selectListener.onItemSelected(position);
        }
    }

    @Override
    protected void onConfirmPressed() {
        if (selectListener != null) {
            selectListener.onSelectionConfirmed(getCheckedList());
        }
    }
}
