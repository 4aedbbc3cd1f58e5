/*
 * Wraps one page of orders; getOrderList returns the list field as received.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 一页订单的应答。
 */
public class OrderList {
    public List<OrderDetail> list;

    public List<OrderDetail> getOrderList() {
        return list;
    }
}
