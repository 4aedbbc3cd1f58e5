/*
 * Groups a folder's images with a count that is kept as its own field, not derived from the list.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 本地相册中的一个文件夹及其图片。
 */
public class ImageFolder {
    public List<Image> imageList;
    public int count;
}
