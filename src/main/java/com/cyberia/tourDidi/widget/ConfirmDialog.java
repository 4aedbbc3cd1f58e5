/*
 * A BaseDialog whose body is a centred message TextView, sized by the constructor. BaseDialog's
 * confirm and cancel hooks are overridden to fan out to up to three listener fields. Confirm
 * reaches every one that is set, in the order they are declared, while cancel reaches only
 * ConfirmDialogListener.
 */
package com.cyberia.tourDidi.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 确认对话框：一段提示文字和“取消”“确定”按钮，宽度按 dp 给出。
 */
public class ConfirmDialog extends BaseDialog {

    /** Told of confirm only. */
    public interface ConfirmListener {
        void onConfirm();
    }

    /** Told of confirm only. */
    public interface OnConfrimListener {
        void onConfrim();
    }

    /** Told of confirm and of cancel. */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView messageView;
    private ConfirmListener confirmListener;
    private OnConfrimListener onConfrimListener;
    private ConfirmDialogListener dialogListener;

    /** width in dp; height in pixels or a ViewGroup.LayoutParams constant. */
    public ConfirmDialog(Context context, float width, int height) {
        super(context);
        messageView = new TextView(context);
        // This is 20 dp in pixels; at density 2.0 it is 40.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(15);
        setBody(messageView);
        // Only the width is scaled: 280 dp at density 2.0 becomes 560 px, while the height is used
        // as given.
        getWindow().setLayout((int) (width * context.getResources().getDisplayMetrics().density), height);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmListener(OnConfrimListener listener) {
        onConfrimListener = listener;
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        dialogListener = listener;
    }

    @Override
    protected void onConfirmPressed() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
        // Several listeners may be set at once; each one that is set is called, not just the
        // first.
        if (onConfrimListener != null) {
            onConfrimListener.onConfrim();
        }
        if (dialogListener != null) {
            dialogListener.onConfirm();
        }
    }

    @Override
    protected void onCancelPressed() {
        // The confirm-only listener types have no cancel method, so they hear nothing here.
        if (dialogListener != null) {
            dialogListener.onCancel();
        }
    }
}
