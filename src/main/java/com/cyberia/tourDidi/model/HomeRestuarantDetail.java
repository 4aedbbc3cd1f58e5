package com.cyberia.tourDidi.model;

/**
 * 详情接口的应答；调用方只等它返回，不读取内容。
 */
public class HomeRestuarantDetail {
}
