/*
 * Paging numbers from a list reply: offset 20, limit 10 and total 30 give hasMore false, while
 * total 31 gives true.
 */
package com.cyberia.tourDidi.model;

/**
 * 分页列表应答中的分页信息。
 */
public class Pagination {
    public int offset;
    public int limit;
    public int total;

    /** 本页之后是否还有数据。 */
    public boolean hasMore() {
        return offset + limit < total;
    }
}
