/*
 * A BaseDialog whose body is a reset link above a ListView of date strings. Dates come in through
 * setServiceData but appear only after refresh or setMode rebuilds the adapter; the mode picks
 * single or multiple choice. Taps in mode 1, and the confirm hook in any mode, go to report, which
 * gathers the checked rows and parses the first one. Reset, the cancel hook and a cancel of the
 * dialog each send their own listener call.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.tourDidi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 服务日期选择器：列出导游可预约的日期（"yyyy-MM-dd"）。模式 1 下点中一天即选定；
 * 其他模式可勾选多天后点“确定”。“重置”清除勾选，返回键关闭。
 * A date may carry that day's booked span, "yyyy-MM-dd HH:mm-HH:mm", reported as bookedStart and
 * bookedEnd ("yyyy-MM-dd HH:mm"); a plain date reports them empty.
 */
public class ServiceTimePicker extends BaseDialog implements AdapterView.OnItemClickListener {

    /** Told of the picked dates, or that the picker was cancelled, reset or closed. */
    public interface ServiceTimePickerListener {
        void onTimeSlotPicked(List<String> timeSlots, Date pickedDate, String bookedStart, String bookedEnd);

        void onPickerCancelled();

        void onPickerReset();

        void onPickerClosed();
    }

    private final List<String> dates = new ArrayList<String>();
    private final ListView listView;
    private ServiceTimePickerListener listener;
    /**
     * 1 means single choice; the constructor starts in mode 1.
     */
    private int mode;

    public ServiceTimePicker(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView resetView = new TextView(context);
        resetView.setText(R.string.widget_reset);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        resetView.setPadding(padding, padding, padding, padding);
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.clearChoices();
                // clearChoices alone does not redraw the rows, so a layout pass is requested to
                // clear their checks on screen.
                listView.requestLayout();
                if (listener != null) {
                    listener.onPickerReset();
                }
            }
        });
        content.addView(resetView);
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        content.addView(listView);
        setBody(content);
        // A dialog cancel, such as from the back key, reports onPickerClosed, which is separate
        // from the cancel hook's onPickerCancelled.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onPickerClosed();
                }
            }
        });
        setMode(1);
    }

    /** The bookable dates, "yyyy-MM-dd"; shown after refresh(). */
    public void setServiceData(List<String> serviceData) {
        dates.clear();
        // The adapter is not told of this change; call refresh or setMode before showing the
        // dialog.
        dates.addAll(serviceData);
    }

    public void setListener(ServiceTimePickerListener listener) {
        this.listener = listener;
    }

    /** Mode 1 picks a single day; any other mode lets several days be checked. */
    public void setMode(int mode) {
        this.mode = mode;
        listView.setChoiceMode(mode == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        refresh();
    }

    /** Shows the current service dates. */
    public void refresh() {
        // A new adapter also clears every check, so refreshing drops the current picks.
        listView.setAdapter(new ArrayAdapter<String>(getContext(), mode == 1
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, dates));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In mode 1 the tap has already checked the row, so report sees it; in other modes, taps
        // only toggle checks until confirm.
        if (mode == 1) {
            report();
        }
    }

    @Override
    protected void onConfirmPressed() {
        report();
    }

    @Override
    protected void onCancelPressed() {
        if (listener != null) {
            listener.onPickerCancelled();
        }
    }

    private void report() {
        List<String> picked = new ArrayList<String>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // Rows keep list order, so picked.get(0) is the earliest checked row.
        for (int i = 0; i < dates.size(); i++) {
            if (checked.get(i)) {
                picked.add(dates.get(i));
            }
        }
        // With nothing checked or no listener set, nothing is reported.
        if (picked.isEmpty() || listener == null) {
            return;
        }
        try {
            // DateFormat.parse reads from the start and ignores trailing text, so a date followed
            // by a time span still parses to that day.
            Date pickedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(picked.get(0));
            String[] day = picked.get(0).split(" ");
            // A time part of 09:00-12:00 splits into 09:00 and 12:00, and each is joined back to
            // the date part with a space.
            String[] span = day.length > 1 ? day[1].split("-") : null;
            listener.onTimeSlotPicked(picked, pickedDate, span == null ? "" : day[0] + " " + span[0],
                    span == null ? "" : day[0] + " " + span[1]);
        } catch (ParseException e) {
            // A first entry that does not begin with a yyyy-MM-dd date reaches the caller as an
            // unchecked exception.
            throw new IllegalArgumentException("Bad service date " + picked.get(0), e);
        }
    }
}
