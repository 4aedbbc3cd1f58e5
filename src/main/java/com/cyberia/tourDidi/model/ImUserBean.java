/*
 * Holds a chat account id, nickname and avatar, which the constructor takes in that order; the
 * fields are also public and can be changed.
 */
package com.cyberia.tourDidi.model;

/**
 * 网页传来的聊天对象：聊天账号、昵称和头像。
 */
public class ImUserBean {
    public String imId;
    public String imNickName;
    public String imAvatar;

    public ImUserBean(String imId, String imNickName, String imAvatar) {
        this.imId = imId;
        this.imNickName = imNickName;
        this.imAvatar = imAvatar;
    }

    public String getImId() {
        return imId;
    }

    public String getImNickName() {
        return imNickName;
    }

    public String getImAvatar() {
        return imAvatar;
    }
}
