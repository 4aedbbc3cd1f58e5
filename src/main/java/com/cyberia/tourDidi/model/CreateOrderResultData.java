/*
 * Holds the trade id of a new order, as a public field with a getter.
 */
package com.cyberia.tourDidi.model;

/**
 * 下单成功的应答：新订单的交易号。
 */
public class CreateOrderResultData {
    public String trade_id;

    public String getTrade_id() {
        return trade_id;
    }
}
