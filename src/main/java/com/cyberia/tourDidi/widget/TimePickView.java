/*
 * Shows two side-by-side wheels, hours 0 to 23 and minutes 0 to 59, each built by wheel with
 * two-digit labels and with this view as its change listener. Any turn of either wheel reads the
 * current values of both wheels and passes them to the single listener as a zero-padded string, so
 * hour 7 and minute 5 give "07:05".
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 时间选择控件：小时、分钟两个滚轮，每次转动都把新时间以“HH:mm”告诉监听者。
 */
public class TimePickView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    /** Told the shown time as "HH:mm" after each turn of a wheel. */
    public interface TimePickListener {
        void onTimePicked(String time);
    }

    /**
     * Package-visible so that TimeWheelDialog can set and read the wheels directly.
     */
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    private TimePickListener timePickListener;

    public TimePickView(Context context) {
        this(context, null);
    }

    public TimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = wheel(context, 23);
        minutePicker = wheel(context, 59);
        // A zero width with weight 1 on each wheel splits the row evenly between the two.
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        // Keeps the picker's own text field from taking focus, so the wheels only scroll and no
        // keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        return picker;
    }

    public void setTimePickListener(TimePickListener listener) {
        timePickListener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (timePickListener != null) {
            // Both wheels are read instead of using newVal, so the string is right whichever wheel
            // moved.
            timePickListener.onTimePicked(String.format("%02d:%02d", hourPicker.getValue(), minutePicker.getValue()));
        }
    }
}
