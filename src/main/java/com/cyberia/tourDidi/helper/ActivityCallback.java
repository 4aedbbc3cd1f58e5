/*
 * Receives ActivityHelper's download result on the main thread. A finished file goes to the system
 * package installer through an ACTION_VIEW intent with the APK MIME type. That intent is started
 * for a result under UPDATE_REQUEST_CODE, so the activity can react when the installer returns. A
 * failure shows a toast instead.
 */
package com.cyberia.tourDidi.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyberia.tourDidi.util.ToastUtil;

import java.io.File;

/**
 * ActivityHelper 下载结果的处理：下载好后打开安装界面（请求码 UPDATE_REQUEST_CODE，
 * 返回时启动页重新检查），失败时提示。
 */
public class ActivityCallback {

    public static final int UPDATE_REQUEST_CODE = 100;

    private final Activity activity;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    public void onDownloaded(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, UPDATE_REQUEST_CODE);
    }

    public void onDownloadFailed() {
        ToastUtil.show(activity, "安装包下载失败，请稍后重试");
    }
}
