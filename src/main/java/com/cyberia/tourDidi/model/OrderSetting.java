package com.cyberia.tourDidi.model;

/**
 * 下单页的订单设置（调用方只持有引用，不读取内容）。
 */
public class OrderSetting {
}
