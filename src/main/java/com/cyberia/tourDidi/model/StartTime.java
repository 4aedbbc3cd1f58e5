/*
 * One departure date with its num and act_num counts, plus a reply wrapper listing dates; the
 * getters return the fields unchanged.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 路线的一个出发日期及其名额与已报名人数。
 */
public class StartTime {
    public String date;
    public int num;
    public int act_num;

    public String getDate() {
        return date;
    }

    public int getNum() {
        return num;
    }

    public int getAct_num() {
        return act_num;
    }

    /** 出发日期列表的应答。 */
    public static class StartTimeResponse {
        public List<StartTime> list;
    }
}
