/*
 * Holds a booking request as public fields, with times and price as strings and flags as ints;
 * order_type selects booking by guide or by route.
 */
package com.cyberia.tourDidi.model;

/**
 * 预约下单时提交的订单内容。
 */
public class CreateOrder {
    public String start_time;
    public String end_time;
    public int guide_id;
    public String pre_price;
    public int route_id;
    public int is_coupon;
    public String device;
    /** 1 按导游预约，2 按路线预约。 */
    public int order_type;
}
