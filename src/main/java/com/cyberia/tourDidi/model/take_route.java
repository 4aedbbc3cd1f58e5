/*
 * Holds no fields itself; the nested RouteList wraps the list of claimed routes.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 导游认领的一条路线。
 */
public class take_route {
    /** 认领路线列表的应答。 */
    public static class RouteList {
        public List<take_route> list;
    }
}
