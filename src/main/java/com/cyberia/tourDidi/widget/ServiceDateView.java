/*
 * A multi-choice list of the next 30 days starting today, each formatted by
 * ErrorHandler.formatDate. The ListView's check state records which days are service days.
 * setServiceData replaces that state from strings, and getServiceData reads it back in date order.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyberia.tourDidi.util.ErrorHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 服务日期：列出今天起 30 天（"yyyy-MM-dd"），导游提供服务的日子打勾，点一天即切换。
 */
public class ServiceDateView extends ListView {

    private final List<String> dates = new ArrayList<String>();

    /**
     * This XML constructor is the only one, so the view is built from a layout.
     */
    public ServiceDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 30; i++) {
            dates.add(ErrorHandler.formatDate(day.getTime(), "yyyy-MM-dd"));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, dates));
    }

    /** 勾上服务日期；一天可带当天已约的时段（"yyyy-MM-dd HH:mm-HH:mm"）。 */
    public void setServiceData(List<String> serviceData) {
        clearChoices();
        for (String date : serviceData) {
            // Keeps the part before the first space, so a time span after the date is ignored.
            // Dates outside the 30-day window match nothing and are skipped.
            int position = dates.indexOf(date.split(" ")[0]);
            if (position >= 0) {
                setItemChecked(position, true);
            }
        }
    }

    /** 勾着的日期。 */
    public List<String> getServiceData() {
        List<String> picked = new ArrayList<String>();
        for (int i = 0; i < dates.size(); i++) {
            if (isItemChecked(i)) {
                picked.add(dates.get(i));
            }
        }
        return picked;
    }
}
