/*
 * Shows download progress as a single notification. The constructor builds the channel and
 * builder, onStart posts it at 0%, and setTotal and updateProgress only record numbers. onFinish
 * then pushes the recorded numbers to the notification. Every call reuses one notification id, so
 * each post replaces the previous one and dismiss removes it.
 */
package com.cyberia.tourDidi.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 通知栏里的下载进度：onStart 显示，updateProgress 记下进度，onFinish 刷新通知，dismiss 移除。
 */
public class ProgressNotifier {

    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "download";

    private final NotificationManager manager;
    private final NotificationCompat.Builder builder;
    private long total;
    private long received;
    private int percent;

    public ProgressNotifier(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API level 26 and above need a channel before posting; low importance keeps the
        // notification silent.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载安装包")
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    public void onStart() {
        builder.setProgress(100, 0, false).setContentText("0%");
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void updateProgress(long received, int percent) {
        this.received = received;
        this.percent = percent;
    }

    /** 把记下的进度显示到通知上；下载满 100% 时改为“下载完成”。 */
    public void onFinish() {
        // Sizes are shown in K by integer division, so 512000 of 1024000 bytes at 50 reads "50%
        // 500K/1000K".
        builder.setProgress(100, percent, false)
                .setContentText(percent + "%  " + received / 1024 + "K/" + total / 1024 + "K");
        if (percent >= 100) {
            // At 100 the title changes and ongoing is cleared, so the notification can be swiped
            // away.
            builder.setContentTitle("安装包下载完成").setOngoing(false);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void dismiss() {
        manager.cancel(NOTIFICATION_ID);
    }
}
