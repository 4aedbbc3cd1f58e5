/*
 * Page-level helpers: closing the loading dialog of a GuideBaseActivity and asking the user to
 * retry when the network fails. hideLoading does nothing for any other Activity type instead of
 * failing.
 */
package com.cyberia.tourDidi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyberia.tourDidi.activity.GuideBaseActivity;

/**
 * 页面级提示：收起加载框、网络不通时的重试对话框。
 */
public class NotifyUtil {

    /** 收起页面的加载框（GuideBaseActivity 的 LoadingDialog）。 */
    public static void hideLoading(Activity activity) {
        if (activity instanceof GuideBaseActivity) {
            ((GuideBaseActivity) activity).hideLoading();
        }
    }

    /** 提示网络不通；点“重试”时调用 retryListener。 */
    public static void showNoNetDialog(Activity activity, DialogInterface.OnClickListener retryListener) {
        // Each call builds and shows a new dialog. The negative button has no listener and only
        // closes it. An Activity is needed because the dialog attaches to its window.
        new AlertDialog.Builder(activity)
                .setTitle("网络不可用")
                .setMessage("网络连接失败，请检查网络后重试")
                .setPositiveButton("重试", retryListener)
                .setNegativeButton("取消", null)
                .show();
    }
}
