/*
 * Downloads an update package on a background thread to update.apk under FileUtil's path and
 * reports the result through ActivityCallback. download starts a new thread that calls fetch, then
 * posts the boolean result to the main looper, so the callback runs on the UI thread. fetch
 * streams the HTTP body into a .tmp file and renames it to the final name only after the stream
 * ends. As a result, isDownloaded, which only checks that the final file exists, never sees a
 * half-written file from fetch.
 */
package com.cyberia.tourDidi.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyberia.tourDidi.util.FileUtil;
import com.cyberia.tourDidi.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新安装包到应用私有目录（后台线程里的普通 HTTP 下载），结果交给 ActivityCallback。
 */
public class ActivityHelper {

    private final Activity activity;
    private final ActivityCallback callback;
    private final File apkFile;

    public ActivityHelper(Activity activity, ActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The final file path is fixed when the helper is built; the temp file in fetch is derived
        // from it by adding ".tmp".
        this.apkFile = new File(FileUtil.getFilePath(activity, "update.apk"));
    }

    /** 安装包是否已经下载完成。 */
    public boolean isDownloaded() {
        return apkFile.exists();
    }

    /** 开始下载 url 处的安装包；先写临时文件，完整下载后才改名为安装包。 */
    public void download(final String url) {
        // The Handler is bound to the main looper rather than the calling thread's, so results
        // reach the callback on the UI thread whichever thread calls download.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onDownloaded(apkFile);
                        } else {
                            callback.onDownloadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean fetch(String url) {
        File temp = new File(apkFile.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Try-with-resources closes both streams before the finally block disconnects.
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, and each pass writes only the n bytes actually
                // read; for example, a 20000-byte body is written as 8192, 8192 and 3616 bytes.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            // renameTo returns false instead of throwing, so a failed rename is reported as a
            // failed download.
            return temp.renameTo(apkFile);
        } catch (IOException e) {
            Logger.error(e, "Error downloading %s", url);
            // After an I/O error the partial temp file is deleted, so nothing is left under the
            // .tmp name.
            temp.delete();
            return false;
        }
    }
}
