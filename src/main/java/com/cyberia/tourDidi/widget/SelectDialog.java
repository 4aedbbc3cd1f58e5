/*
 * Only forwards to OptionPickerDialog, so it shows itself on construction and behaves the same
 * way.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;

import java.util.List;

/**
 * 选择对话框：与 OptionPickerDialog 相同的滚轮选项对话框，
 * so SelectDialog.AgeSelectListener is the same listener type.
 */
public class SelectDialog extends OptionPickerDialog {

    public SelectDialog(Context context, List<String> options) {
        super(context, options);
    }
}
