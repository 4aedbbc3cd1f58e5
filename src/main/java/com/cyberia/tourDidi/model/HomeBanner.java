/*
 * Holds one home banner. btype is kept as a string, so its values "1" and "2" are text, not ints.
 * BannerResponse wraps the list.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 首页的一张轮播图：btype 1 指向导游，2 指向路线，否则打开 action 网址。
 */
public class HomeBanner {
    public int id;
    public String btype;
    public String action;
    public String title;
    public String name;
    public String icon;
    public String details;

    /** 轮播图列表的应答。 */
    public static class BannerResponse {
        public List<HomeBanner> list;
    }
}
