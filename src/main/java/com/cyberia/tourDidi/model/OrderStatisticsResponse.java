/*
 * Summary totals for orders together with the per-period rows behind them.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 订单统计总览的应答：订单总数、总金额和各期明细。
 */
public class OrderStatisticsResponse {
    public int order_num;
    public String amount;
    public List<OrderStatistics> list;
}
