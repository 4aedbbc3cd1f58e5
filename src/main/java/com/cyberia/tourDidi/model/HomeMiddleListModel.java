/*
 * Wraps the list of category entries in the reply, and getList returns that same list.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 首页中部分类入口列表的应答。
 */
public class HomeMiddleListModel {
    public List<HomeMiddleModel> list;

    public List<HomeMiddleModel> getList() {
        return list;
    }
}
