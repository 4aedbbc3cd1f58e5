// Stand-in for the Qiniu upload SDK: uploads a file to the server stand-in instead of Qiniu's cloud.
// Wire format: POST <System property "tourdidi.server", default http://localhost:8080>/upload
//   ?token=<Authorizer's upload token>[&key=<key, left out for UNDEFINED_KEY>][&<PutExtra param>=<value>...]
// with the file's bytes as the raw request body (Content-Type application/octet-stream).
// The server answers {"key":..,"hash":..}. The upload runs on a background thread; progress and the
// result are reported on the main looper: HTTP 200 -> onSuccess(key, hash; an unreadable answer sets
// getException()), any other status -> onFailure(status, body), no answer -> onFailure(exception).
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.Authorizer;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.qiniu.rs.UploadTaskExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class IO {
    /** Lets the server choose the key. */
    public static final String UNDEFINED_KEY = null;

    public static UploadTaskExecutor putFile(final Context context, final Authorizer authorizer, final String key,
                                             final Uri uri, final PutExtra extra, final CallBack callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] body = read(context, uri);
                    HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl(authorizer, key, extra)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Qiniu's own upload sends a multipart/form-data form with the token, key and
                    // file as fields, while here the raw bytes form the body and the token and key
                    // go in the query string.
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    for (int sent = 0; sent < body.length; ) {
                        final int chunk = Math.min(64 * 1024, body.length - sent);
                        out.write(body, sent, chunk);
                        sent += chunk;
                        final long current = sent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProcess(current, body.length);
                            }
                        });
                    }
                    out.close();
                    final int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    final String response = in == null ? "" : new String(readAll(in), "UTF-8");
                    connection.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status != 200) {
                                callback.onFailure(new CallRet(status, response, null));
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject(response);
                                callback.onSuccess(new UploadCallRet(status, response,
                                        json.optString("key", null), json.optString("hash", null), null));
                            } catch (JSONException e) {
                                callback.onSuccess(new UploadCallRet(status, response, null, null, e));
                            }
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new CallRet(0, String.valueOf(e), e));
                        }
                    });
                }
            }
        }, "qiniu-upload");
        thread.start();
        return new UploadTaskExecutor(thread);
    }

    private static String uploadUrl(Authorizer authorizer, String key, PutExtra extra) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("tourdidi.server", "http://localhost:8080"));
        url.append("/upload?token=").append(URLEncoder.encode(String.valueOf(authorizer.getUploadToken()), "UTF-8"));
        if (key != null) {
            url.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
        }
        if (extra != null && extra.params != null) {
            for (Map.Entry<String, String> param : extra.params.entrySet()) {
                url.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return url.toString();
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
