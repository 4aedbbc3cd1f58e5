/*
 * A minus, value, plus row built in code. The value is held as an int that is never below 1.
 * setValue clamps and repaints silently. Taps go through onClick, which refuses to go below 1 and
 * tells the listener the new value as a string.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.tourDidi.R;

/**
 * 数量加减控件：“-”、当前数值、“+”，最小为 1。用户改动数值时通知监听者。
 */
public class NumberAdjustmentWidget extends LinearLayout implements View.OnClickListener {

    /** Told the new value after the user pressed minus or plus. */
    public interface NumberChangeListener {
        void onValueChanged(String value);
    }

    private static final int MIN_VALUE = 1;

    private final TextView minusView;
    private final TextView valueView;
    private final TextView plusView;
    /**
     * Starts at MIN_VALUE; the constructor shows it before any setValue call.
     */
    private int value = MIN_VALUE;
    private NumberChangeListener listener;

    public NumberAdjustmentWidget(Context context) {
        this(context, null);
    }

    public NumberAdjustmentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minusView = addCell(context, R.id.number_minus, "-");
        valueView = addCell(context, R.id.number_value, String.valueOf(value));
        plusView = addCell(context, R.id.number_plus, "+");
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
    }

    private TextView addCell(Context context, int id, String text) {
        TextView cell = new TextView(context);
        cell.setId(id);
        cell.setText(text);
        cell.setTextSize(16);
        cell.setGravity(Gravity.CENTER);
        // Each cell is a fixed 36 dp wide, so the row is three such cells wide.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        addView(cell, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        return cell;
    }

    public String getValue() {
        return String.valueOf(value);
    }

    public void setValue(int value) {
        // Clamps the value: setValue(0) or setValue(-3) shows 1.
        this.value = Math.max(MIN_VALUE, value);
        valueView.setText(String.valueOf(this.value));
    }

    public void setValue(String value) {
        // Throws NumberFormatException for text that is not an integer.
        setValue(Integer.parseInt(value));
    }

    public void setNumberChangeListener(NumberChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // At 1, minus gives 0, which the check below drops without calling the listener. Plus at
        // Integer.MAX_VALUE wraps to a negative number and is dropped the same way.
        int next = v == plusView ? value + 1 : value - 1;
        if (next < MIN_VALUE) {
            return;
        }
        setValue(next);
        if (listener != null) {
            // Only user taps are reported; setValue never reports.
            listener.onValueChanged(getValue());
        }
    }
}
