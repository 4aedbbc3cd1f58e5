/*
 * Reply holding the URL of the image shown on the launch screen.
 */
package com.cyberia.tourDidi.model;

/**
 * 启动页图片的应答。
 */
public class SplashImg {
    public String image_url;
}
