/*
 * Remembers the last page's Pagination. getOffset returns offset plus limit, so 20 and 10 give 30,
 * and reset makes the next offset 0 again.
 */
package com.cyberia.tourDidi.model;

/**
 * 路线列表的翻页状态：记住上一页的分页信息，算出下一页的起点。
 */
public class RouteFilter {
    private Pagination pagination;

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /** 下一页的起点；还没有分页信息时为 0。 */
    public int getOffset() {
        return pagination == null ? 0 : pagination.offset + pagination.limit;
    }

    /** 回到第一页。 */
    public void reset() {
        pagination = null;
    }
}
