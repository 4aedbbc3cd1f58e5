package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 时间滚轮对话框：滚动选出小时和分钟，点“确定”后以“H:mm”交给监听者。
 */
public class TimeWheelDialog extends BaseDialog {

    /** Told the chosen time as "H:mm". */
    public interface TimePickListener {
        void onTimeSet(String time);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private TimePickListener timePickListener;

    public TimeWheelDialog(Context context) {
        super(context);
        hourPicker = wheel(context, 23);
        minutePicker = wheel(context, 59);
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(hourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(minutePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        setBody(wheels);
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** Turns the wheels to a time given as "H:mm". */
    public void setTime(String time) {
        String[] parts = time.split(":");
        hourPicker.setValue(Integer.parseInt(parts[0]));
        minutePicker.setValue(Integer.parseInt(parts[1]));
    }

    public void setOnTimePickListener(TimePickListener listener) {
        timePickListener = listener;
    }

    @Override
    protected void onConfirmPressed() {
        if (timePickListener != null) {
            timePickListener.onTimeSet(hourPicker.getValue() + ":" + String.format("%02d", minutePicker.getValue()));
        }
    }
}
