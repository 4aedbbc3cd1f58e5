/*
 * The current city selection; location defaults to 0,0, which Location.isValid rejects.
 */
package com.cyberia.tourDidi.model;

/**
 * 首页当前所选城市的信息：城市代码、中文名和位置。
 */
public class ScenicDetails {
    public String city;
    public String cityZh;
    public Location location = new Location(0, 0);
}
