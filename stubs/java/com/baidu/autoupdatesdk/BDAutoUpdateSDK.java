// Stand-in for the Baidu auto-update SDK. The check answers from System properties:
// "bdupdate.install_path" set -> an update ready to install at that path; else "bdupdate.changelog"
// set -> an update to download, its package being the file named by "bdupdate.apk"; neither -> no update.
// The "download" takes that local file; install opens it with the system package installer.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        String installPath = System.getProperty("bdupdate.install_path");
        String changeLog = System.getProperty("bdupdate.changelog");
        final AppUpdateInfoForInstall install = installPath == null ? null : new AppUpdateInfoForInstall(installPath);
        final AppUpdateInfo info = installPath != null || changeLog == null ? null
                : new AppUpdateInfo(changeLog, System.getProperty("bdupdate.apk", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, install);
            }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        File apk = new File(info.apkPath);
        if (!apk.isFile()) {
            callback.onFail(new FileNotFoundException(info.apkPath), info.apkPath);
            return;
        }
        // All callbacks run before this method returns, with one 100% step, where Baidu's SDK
        // downloads in the background and reports progress as it goes.
        callback.onStart();
        callback.onPercent(100, apk.length(), apk.length());
        callback.onDownloadComplete(apk.getPath());
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
