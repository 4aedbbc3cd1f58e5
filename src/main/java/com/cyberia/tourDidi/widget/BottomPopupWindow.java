/*
 * A bottom-anchored dialog. The constructors put a view in a title-less window that spans the
 * screen width, wraps its content height and sits at the bottom edge. The layout-id constructor
 * inflates the layout and then fills its tv_content view through setContent, so that layout must
 * contain such a TextView. Callers can later move the window with setGravity, toggle dimming with
 * setDimBackground, and close it with closeDialog.
 */
package com.cyberia.tourDidi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyberia.tourDidi.R;

/**
 * 从屏幕底部弹出的对话框，内容是一个布局或一个现成的 View。
 * A layout given by id shows its text in the TextView with id tv_content.
 */
public class BottomPopupWindow extends Dialog {

    /**
     * The view being shown; setContent searches it for tv_content.
     */
    private final View contentView;

    public BottomPopupWindow(Activity activity, int layoutId, String content) {
        this(activity, View.inflate(activity, layoutId, null));
        setContent(content);
    }

    public BottomPopupWindow(Activity activity, View view) {
        super(activity);
        // This must run before setContentView, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = view;
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /** Puts the text into the layout's tv_content view. */
    public void setContent(String content) {
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(content);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /** Dims the screen behind the popup, or not. */
    public void setDimBackground(boolean dim) {
        if (dim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Closes the popup if it is showing. */
    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
