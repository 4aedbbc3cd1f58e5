/*
 * Supplies camera output locations in the image folder and shrinks captured photos in place before
 * upload. compressImage first reads only the image size, then picks a power-of-two sample size,
 * then decodes and overwrites the same file through FileUtil.saveBitmap.
 */
package com.cyberia.tourDidi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * 拍照图片文件：生成拍照输出地址，上传前压缩图片。
 */
public class ImageFileHelper {

    /** 压缩后图片的最长边（像素）。 */
    private static final int MAX_SIDE = 1280;

    /** 图片目录下一个新的 jpg 文件地址，用作相机的输出。 */
    public static Uri createImageUri() {
        File file = new File(FileUtil.getImageDirPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    /** 把 path 处的图片缩到最长边不超过 MAX_SIDE 并以 JPEG 重新写回原文件。 */
    public static void compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Logger.warn("Image %s cannot be decoded, not compressed", path);
            return;
        }
        int sample = 1;
        // Integer division. For a 4000-pixel long side: 4000/1 gives 4000, 4000/2 gives 2000,
        // 4000/4 gives 1000, which is ≤ 1280, so the sample is 4. An image already within 1280
        // keeps sample 1 but is still rewritten as JPEG.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            FileUtil.saveBitmap(bitmap, new File(path));
            // Recycling frees the pixel memory once the file has been written.
            bitmap.recycle();
        }
    }
}
