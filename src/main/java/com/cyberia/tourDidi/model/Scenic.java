/*
 * A nearby scenic spot with name, intro, image URL and video flag.
 */
package com.cyberia.tourDidi.model;

/**
 * 附近的一个景点。
 */
public class Scenic {
    public String name;
    public String intro;
    public String imageUrl;
    /** 1 表示有视频。 */
    public int have_video;
}
