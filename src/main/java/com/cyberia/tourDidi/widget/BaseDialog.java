/*
 * A title-less dialog built from widget_base_dialog, meant to be subclassed. Subclasses fill the
 * body with setBody and may override getSelectedIndex, onConfirmPressed and onCancelPressed. Each
 * button click runs the subclass hook, then the listener, then dismiss, in that order.
 */
package com.cyberia.tourDidi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.tourDidi.R;

/**
 * 带标题、内容区和“取消”“确定”两个按钮的对话框，各种选择对话框的基类。
 * Without a button listener the buttons just close the dialog.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /** Told which button was pressed; index is what the dialog has chosen, or -1. */
    public interface OnDialogBtnClickListener {
        void onConfirm(DialogInterface dialog, int index);

        void onCancel(DialogInterface dialog);
    }

    protected final TextView titleView;
    protected final FrameLayout body;
    protected final TextView cancelButton;
    protected final TextView confirmButton;
    protected OnDialogBtnClickListener btnClickListener;

    public BaseDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView; requesting one afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_base_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        body = (FrameLayout) findViewById(R.id.dialog_body);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        confirmButton = (TextView) findViewById(R.id.dialog_confirm);
        // Both buttons send clicks to onClick, which tells them apart by identity.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Dialog's own title bar is turned off by FEATURE_NO_TITLE, so the text goes to the
        // layout's title view.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /** Puts the dialog's own view into the content area. */
    protected void setBody(View view) {
        // Existing views are removed first, so calling setBody again replaces the content instead
        // of adding to it.
        body.removeAllViews();
        body.addView(view);
    }

    public void setListener(OnDialogBtnClickListener listener) {
        btnClickListener = listener;
    }

    /** Window size in pixels; 0 leaves that side wrapping its content. */
    public void setSize(int width, int height) {
        // Example: setSize(600, 0) gives a window 600 px wide whose height wraps its content.
        // Negative values also wrap.
        getWindow().setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The index reported with onConfirm. */
    protected int getSelectedIndex() {
        // Subclasses return their chosen position; the base class reports -1.
        return -1;
    }

    /** Runs after the confirm button was pressed, before the listener hears of it. */
    protected void onConfirmPressed() {
    }

    /** Runs after the cancel button was pressed, before the listener hears of it. */
    protected void onCancelPressed() {
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on confirm is handled as cancel.
        if (v == confirmButton) {
            onConfirmPressed();
            if (btnClickListener != null) {
                btnClickListener.onConfirm(this, getSelectedIndex());
            }
        } else {
            onCancelPressed();
            if (btnClickListener != null) {
                btnClickListener.onCancel(this);
            }
        }
        // The dialog always closes after the listener has run, whichever button was pressed.
        dismiss();
    }
}
