/*
 * An indeterminate spinner with the loading text that neither the back key nor a touch outside can
 * close, so code must dismiss it.
 */
package com.cyberia.tourDidi.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyberia.tourDidi.R;

/**
 * 加载中提示框：一个不能取消的转圈进度对话框。
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.widget_loading));
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
