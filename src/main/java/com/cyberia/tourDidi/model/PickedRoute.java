/*
 * One claimed route; the same class doubles as the list reply, where pagination and list carry a
 * page of routes.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 导游认领的一条社区路线；作为列表应答时 list 装着一页路线。
 */
public class PickedRoute {
    public int id;
    public String title;
    /** 0 下线，1 上线。 */
    public int showStatus;
    public Pagination pagination;
    public List<PickedRoute> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getShowStatus() {
        return showStatus;
    }
}
