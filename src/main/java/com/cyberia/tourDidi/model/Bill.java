/*
 * Holds one bill record as public fields, and BillList pairs a page of records with its
 * Pagination.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 钱包账单中的一条记录。
 */
public class Bill {
    /** 0 收入，1 支出。 */
    public int type;
    public int status;
    public String trade_no;
    public String time;
    public String amount;

    /** 一页账单的应答，新的在前。 */
    public static class BillList {
        public Pagination pagination;
        public List<Bill> list;
    }
}
