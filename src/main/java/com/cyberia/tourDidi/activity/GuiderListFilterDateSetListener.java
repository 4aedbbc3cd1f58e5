/*
 * Receives a date from the filter page's DatePickerDialog, formats it, and writes it to the filter
 * and to the matching row on the shared activity. The start flag fixed at construction decides
 * which pair of fields it updates.
 */
package com.cyberia.tourDidi.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * A picked start or end date goes into its row and the filter as yyyy-MM-dd.
 */
class GuiderListFilterDateSetListener implements DatePickerDialog.OnDateSetListener {
    final GuiderListFilterActivity activity;
    final boolean start;

    GuiderListFilterDateSetListener(GuiderListFilterActivity activity, boolean start) {
        this.activity = activity;
        this.start = start;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, so month 0 with day 5 becomes "-01-05"; %04d and %02d
        // pad with zeros so the strings sort and compare in date order.
        String date = String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth);
        if (start) {
            activity.filter.startDate = date;
            activity.start_date_tv.setText(date);
        } else {
            activity.filter.endDate = date;
            activity.end_date_tv.setText(date);
        }
    }
}
