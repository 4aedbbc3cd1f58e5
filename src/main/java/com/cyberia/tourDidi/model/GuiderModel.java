/*
 * Holds a guide's id, name and avatar for a result row, and GuiderListResponse pairs a page of
 * guides with its Pagination.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 搜索结果中的一位导游。
 */
public class GuiderModel {
    public int id;
    public String name;
    public String avatar;

    /** 一页导游的应答。 */
    public static class GuiderListResponse {
        public Pagination pagination;
        public List<GuiderModel> list;
    }
}
