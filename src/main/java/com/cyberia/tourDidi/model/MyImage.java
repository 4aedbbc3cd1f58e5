/*
 * Holds one uploaded image URL; ImageListResponse wraps a list of them.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 服务器上已上传的一张图片。
 */
public class MyImage {
    public String image_url;

    /** 图片列表的应答。 */
    public static class ImageListResponse {
        public List<MyImage> list;
    }
}
