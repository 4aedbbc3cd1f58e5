/*
 * One launch image URL with the end time of its validity as text.
 */
package com.cyberia.tourDidi.model;

/**
 * 一张启动页广告图及其有效期。
 */
public class SplashInfo {
    public String image_url;
    public String endTime;
}
