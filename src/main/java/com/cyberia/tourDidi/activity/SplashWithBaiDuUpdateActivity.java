/*
 * Replaces the splash screen's own version check with the Baidu auto-update SDK. startTime is
 * recorded before the base onCreate so the splash delay is measured from launch. The SDK's check
 * result goes to BaiDuUpdateCheckCallback, and showBaiduUpdateDialog builds the dialog from the
 * update info. startDownload hands the APK download to the SDK with a DownloadCallback that
 * reports progress and installs the finished file. It also schedules the jump for whatever remains
 * of the 2000 ms splash.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.notification.ProgressNotifier;
import com.cyberia.tourDidi.widget.BottomPopupWindow;

public class SplashWithBaiDuUpdateActivity extends SplashActivity {

    private static final long splashDelay = 2000;
    /**
     * Static, so it is shared by all instances and overwritten by each onCreate.
     */
    static long startTime = 0L;
    private ProgressNotifier downloadDialog;
    BottomPopupWindow updateDialog;
    /**
     * When true, returning from the update screen does not schedule the jump.
     */
    boolean updateShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the time spent in the base setup counts toward the splash
        // delay.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        checkVersion();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the popup if one was built, so it does not outlive the activity.
        if (this.updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, a result for code 100 refreshes the user store. With no update
        // dialog up, it jumps with interval 2000, which makes the posted delay 0.
        if (updateRequestCode == requestCode) {
            UserStore.refresh(activity);
            if (!updateShowing) {
                delayJump(splashDelay);
            }
        }
    }

    @Override
    protected void checkVersion() {
        // Because this overrides the base method, the base onCreate's call to checkVersion also
        // goes to the Baidu SDK.
        BDAutoUpdateSDK.cpUpdateCheck(this, new BaiDuUpdateCheckCallback(this));

    }

    final void showBaiduUpdateDialog(final AppUpdateInfo info, final AppUpdateInfoForInstall infoForInstall) {
        // 使用LayoutInflater来加载update_dialog布局
        View root = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        // 使用自定义的Dialog
        updateDialog = new BottomPopupWindow(this, root);
        // Unlike the base class's update dialog, this one can be cancelled. The left button
        // retries through BaiDuUpdateRetryListener, and the right one installs with both info
        // objects.
        updateDialog.setCancelable(true);
        updateDialog.setGravity(Gravity.CENTER);
        TextView infoView = (TextView) root.findViewById(R.id.update_info);
        infoView.setText(Html.fromHtml(info.getAppChangeLog()));
        updateDialog.show();
        root.findViewById(R.id.left_btn).setOnClickListener(new BaiDuUpdateRetryListener(this));
        root.findViewById(R.id.right_btn).setOnClickListener(new BaiDuUpdateInstallClickListener(this, info, infoForInstall));
    }

    /**
     * 下载APK
     *
     * @param infoForInstall
     */
    final void startDownload(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        BDAutoUpdateSDK.cpUpdateDownload(this, info, new DownloadCallback());
        // Passes the time elapsed since onCreate. 500 ms elapsed gives a 1500 ms delay, while 3000
        // ms gives -1000, which Handler treats as no delay.
        delayJump(System.currentTimeMillis() - startTime);
    }

    void delayJump(long interval) {
        // interval is the time already spent, so the jump lands about 2000 ms after startTime when
        // called from startDownload.
        new Handler().postDelayed(new BaiDuSkipRunnable(this), splashDelay - interval);
    }

    /**
     * Forwards download progress to a ProgressNotifier created in onStart. onPercent and
     * onDownloadComplete use that notifier, so they rely on onStart having run first. On
     * completion the APK path is handed to the SDK installer. A failure or stop is logged and ends
     * the notifier if the download had started.
     */
    private class DownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onStart() {
            downloadDialog = new ProgressNotifier(SplashWithBaiDuUpdateActivity.this);
            downloadDialog.onStart();

        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // The total is reset from fileSize on every progress report, before the progress
            // itself is updated.
            downloadDialog.setTotal(fileSize);
            downloadDialog.updateProgress(rcvLen, percent);
            downloadDialog.onFinish();
        }

        @Override
        public void onDownloadComplete(String apkFullName) {
            downloadDialog.dismiss();
            // Installation goes through the SDK with the downloaded file's full path.
            BDAutoUpdateSDK.cpUpdateInstall(SplashWithBaiDuUpdateActivity.this, apkFullName);
        }

        @Override
        public void onFail(Throwable error, String content) {

            Logger.error("下载失败");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

        @Override
        public void onStop() {
            Logger.debug("下载停止");
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
        }

    }
}
