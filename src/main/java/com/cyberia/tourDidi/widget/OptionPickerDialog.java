/*
 * A BaseDialog wrapping a NumberPicker whose positions 0..size-1 show the option texts; it shows
 * itself from the constructor. The wheel position is the only selection state. getSelectedIndex
 * and the confirm hook both read it, and confirm passes the text at that position together with
 * its index.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选项对话框：从一组文字中滚动选出一项，点“确定”后交给监听者。创建时即显示。
 */
public class OptionPickerDialog extends BaseDialog {

    /** Told the chosen option and its index. */
    public interface AgeSelectListener {
        void onSelected(String option, int index);
    }

    private final List<String> options;
    private final NumberPicker picker;
    private AgeSelectListener selectListener;

    public OptionPickerDialog(Context context, List<String> options) {
        super(context);
        this.options = options;
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        // options must not be empty: a max of -1 makes NumberPicker throw.
        picker.setMaxValue(options.size() - 1);
        picker.setDisplayedValues(options.toArray(new String[options.size()]));
        picker.setWrapSelectorWheel(false);
        // Stops the picker's inner text field from taking focus and raising the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setBody(picker);
        show();
    }

    /** Turns the wheel to the first option equal to the given text (the first option if none is). */
    public void setSelectedItem(String option) {
        picker.setValue(options.indexOf(option));
    }

    public void setOnOptionSelectedListener(AgeSelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected int getSelectedIndex() {
        return picker.getValue();
    }

    @Override
    protected void onConfirmPressed() {
        if (selectListener != null) {
            selectListener.onSelected(options.get(picker.getValue()), picker.getValue());
        }
    }
}
