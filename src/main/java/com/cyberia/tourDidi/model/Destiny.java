/*
 * Holds a destination's Spots banner together with one page of its routes and the page's
 * Pagination.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 一个目的地页面的应答：目的地概要和它的一页路线。
 */
public class Destiny {
    public Spots banner;
    public Pagination pagination;
    public List<GuiderRouteModel> list;
}
