/*
 * Empties the internal and external cache directories but keeps the directories themselves.
 */
package com.cyberia.tourDidi.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存（内部与外部缓存目录里的所有文件）。
 */
public class CacheUtil {

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete does not remove a directory
                // that still holds files.
                deleteContents(file);
            }
            file.delete();
        }
    }
}
