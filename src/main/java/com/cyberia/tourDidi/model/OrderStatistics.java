/*
 * One dated row of order count and amount, with a nested response that wraps a list of rows.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 订单统计中的一行：日期、订单数和金额。
 */
public class OrderStatistics {
    public String date;
    public int order_num;
    public String amount;

    /** 订单统计明细的应答。 */
    public static class OrderStatisticsResponse {
        public List<OrderStatistics> list;
    }
}
