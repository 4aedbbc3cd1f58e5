/*
 * One tag in a wrapping tag view; the constructor sets name, type and state together.
 */
package com.cyberia.tourDidi.model;

/**
 * 自动换行标签视图中的一个标签。
 */
public class WrodWrapBean {
    public String name;
    public int type;
    /** 1 表示选中。 */
    public int state;

    public WrodWrapBean(String name, int type, int state) {
        this.name = name;
        this.type = type;
        this.state = state;
    }
}
