/*
 * Pairs a large and a small image URL, and toString joins them as large (small), for example
 * "a.jpg (a_s.jpg)"; TextImage adds a caption and a creation time.
 */
package com.cyberia.tourDidi.model;

/**
 * 一张图片的原图与缩略图地址。
 */
public class CompoundImage {
    public String largeImage;
    public String smallImage;

    @Override
    public String toString() {
        return largeImage + " (" + smallImage + ")";
    }

    /** 带说明文字和上传时间的图片（相册项）。 */
    public static class TextImage {
        public CompoundImage image;
        public String text;
        public String createTime;
    }
}
