/*
 * Plain holder of a guide's certification data; every field, including the numbers, is kept as a
 * string.
 */
package com.cyberia.tourDidi.model;

/**
 * 导游的认证资料：姓名、身份证、电话、服务城市与语言、导游证号和导游卡号。
 */
public class GuideCertificationInfo {
    public String name;
    public String card;
    public String phone;
    public String city;
    public String language;
    public String guide_num;
    public String guide_card;
}
