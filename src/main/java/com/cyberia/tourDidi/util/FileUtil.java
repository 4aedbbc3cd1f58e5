/*
 * Builds and writes file paths in two places: the app's private files directory, found through a
 * Context, and a tourDidi folder on external storage that needs no Context. saveAvatar and
 * saveSplashImage each pick a target file and pass it to saveBitmap, which writes a quality-90
 * JPEG. writeText stores plain text next to the splash image. Write failures are logged through
 * Logger and end up as a false result or are dropped, never thrown, so the calling screen keeps
 * running.
 */
package com.cyberia.tourDidi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具：应用私有文件、外部存储上的应用目录（图片、启动页图片）。
 */
public class FileUtil {

    /**
     * Both splash files live in getAppDir. The end-time file is written only after the image write
     * succeeds.
     */
    static final String SPLASH_IMAGE = "splash.jpg";
    static final String SPLASH_END_TIME = "splash_end_time";

    /** 外部存储上的应用目录，不需要 Context 也能找到（启动页在取到 Context 前就要读）。 */
    static File getAppDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "tourDidi");
        // mkdirs returns false when the folder already exists, so its result is not checked.
        // Calling it on every lookup means callers never have to create the folder themselves.
        dir.mkdirs();
        return dir;
    }

    /** 拍照等图片存放的目录。 */
    public static String getImageDirPath() {
        File dir = new File(getAppDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 应用私有文件目录下名为 name 的文件路径。 */
    public static String getFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** 把头像图存为 avatarUrl 对应的本地缓存文件；bitmap 为 null 时没有可存的。 */
    public static void saveAvatar(Context context, Bitmap bitmap, String avatarUrl) {
        if (bitmap == null) {
            return;
        }
        // The name comes from the URL's hash in hex, so the same URL always maps to the same file
        // and a new save overwrites it. A negative hash prints as eight hex digits; -1 gives
        // "avatar_ffffffff.jpg". String.valueOf turns a null URL into the text "null" instead of
        // failing.
        String name = "avatar_" + Integer.toHexString(String.valueOf(avatarUrl).hashCode()) + ".jpg";
        saveBitmap(bitmap, new File(getFilePath(context, name)));
    }

    /** 保存启动页图片及其有效期（endTime 形如 "yyyy-MM-dd HH:mm"），供下次启动显示。 */
    public static void saveSplashImage(Context context, Bitmap bitmap, String endTime) {
        // If the image cannot be written, the end time is left untouched. A null endTime is stored
        // as empty text.
        if (saveBitmap(bitmap, new File(getAppDir(), SPLASH_IMAGE))) {
            writeText(new File(getAppDir(), SPLASH_END_TIME), endTime == null ? "" : endTime);
        }
    }

    static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false when encoding fails, and the stream is closed either way. A
            // file that cannot be opened, for example because its folder is missing, lands in the
            // catch as an IOException.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.error(e, "Error saving bitmap to %s", file);
            return false;
        }
    }

    /**
     * FileWriter replaces whatever the file held before.
     */
    static void writeText(File file, String text) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        } catch (IOException e) {
            Logger.error(e, "Error writing %s", file);
        }
    }
}
