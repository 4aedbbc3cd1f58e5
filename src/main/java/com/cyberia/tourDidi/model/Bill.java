package com.cyberia.tourDidi.model;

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
}
