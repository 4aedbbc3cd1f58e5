/*
 * Summary of one destination with title, cover and route count; SpotListResponse wraps a list of
 * them.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 一个目的地（景点）的概要：标题、封面和路线数。
 */
public class Spots {
    public String title;
    public String coverUrl;
    public int route_num;

    /** 目的地列表的应答。 */
    public static class SpotListResponse {
        public List<Spots> list;
    }
}
