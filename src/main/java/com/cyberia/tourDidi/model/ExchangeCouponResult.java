package com.cyberia.tourDidi.model;

/**
 * 兑换优惠券的应答；成功与否由请求结果决定，调用方不读取内容。
 */
public class ExchangeCouponResult {
}
