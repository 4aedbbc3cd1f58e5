/*
 * Wraps a BaseDialog instead of extending it. The constructor builds the dialog with a centred
 * message TextView and installs one button listener that forwards confirm and cancel to whichever
 * of the two listener fields are set. The setters pass titles, messages and cancelability through
 * to the wrapped dialog, and show and getDialog expose it.
 */
package com.cyberia.tourDidi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 带标题的确认对话框：标题、提示文字、“取消”“确定”按钮。
 * The dialog itself is reached with getDialog(); the buttons close it after telling the listener.
 */
public class ConfirmDialog2 {

    /** Told which button was pressed. */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /** Given the content view when the dialog is built, then told which button was pressed. */
    public interface OnCustomViewListener {
        void onCreate(View contentView);

        void onConfrim();

        void onCancel();
    }

    /**
     * Built once in the constructor; every setter acts on this instance.
     */
    private final BaseDialog dialog;
    private final TextView messageView;
    private ConfirmDialogListener confirmListener;
    private OnCustomViewListener customViewListener;

    public ConfirmDialog2(Context context) {
        dialog = new BaseDialog(context);
        messageView = new TextView(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(15);
        dialog.setBody(messageView);
        dialog.setListener(new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onConfirm(DialogInterface d, int index) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (customViewListener != null) {
                    customViewListener.onConfrim();
                }
            }

            @Override
            public void onCancel(DialogInterface d) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
                if (customViewListener != null) {
                    customViewListener.onCancel();
                }
            }
        });
    }

    public Dialog getDialog() {
        // Returns the wrapped BaseDialog as a plain Dialog, for callers that dismiss it or listen
        // on it directly.
        return dialog;
    }

    public void setTitle(CharSequence title) {
        dialog.setTitle(title);
    }

    public void setTitle(int resId) {
        dialog.setTitle(resId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnConfirmListener(ConfirmDialogListener listener) {
        confirmListener = listener;
    }

    public void setOnCustomViewListener(OnCustomViewListener listener) {
        customViewListener = listener;
        // Calls onCreate at once with the message TextView, so the listener can style it before
        // the dialog shows; the listener passed must not be null.
        listener.onCreate(messageView);
    }

    public void setCancelButtonVisible(boolean visible) {
        // Reaches into BaseDialog's cancelButton field, so that field must be visible from this
        // package. GONE also frees the button's space, unlike INVISIBLE.
        dialog.cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
