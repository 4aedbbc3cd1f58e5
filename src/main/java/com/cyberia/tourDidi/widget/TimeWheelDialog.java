/*
 * Wraps a TimePickView as the dialog body. setTime turns its wheels, and confirming hands the
 * current wheel values to the listener with the hour unpadded and the minute padded, so 7 and 5
 * give "7:05".
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;

/**
 * 时间滚轮对话框：滚动选出小时和分钟，点“确定”后以“H:mm”交给监听者。
 */
public class TimeWheelDialog extends BaseDialog {

    /** Told the chosen time as "H:mm". */
    public interface TimePickListener {
        void onTimeSet(String time);
    }

    private final TimePickView wheels;
    private TimePickListener timePickListener;

    public TimeWheelDialog(Context context) {
        super(context);
        wheels = new TimePickView(context);
        setBody(wheels);
    }

    /** Turns the wheels to a time given as "H:mm". */
    public void setTime(String time) {
        // Expects hour and minute split by a colon; a string without one throws on parts[1].
        // parseInt also accepts the padded "07:05" that TimePickView reports.
        String[] parts = time.split(":");
        wheels.hourPicker.setValue(Integer.parseInt(parts[0]));
        wheels.minutePicker.setValue(Integer.parseInt(parts[1]));
    }

    public void setOnTimePickListener(TimePickListener listener) {
        timePickListener = listener;
    }

    @Override
    protected void onConfirmPressed() {
        if (timePickListener != null) {
            timePickListener.onTimeSet(wheels.hourPicker.getValue() + ":" + String.format("%02d", wheels.minutePicker.getValue()));
        }
    }
}
