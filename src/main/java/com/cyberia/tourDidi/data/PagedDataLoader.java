/*
 * Pages through a list endpoint on top of DataLoader. buildUrl appends offset and limit query
 * parameters, and onLoaded reads the response's pagination object into a field that the next
 * page's offset is computed from. Type 2 starts again at offset 0.
 */
package com.cyberia.tourDidi.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.cyberia.tourDidi.model.Pagination;

/**
 * 分页加载：type 2 从头刷新，其它接着上一页往后加载；地址后加 offset、limit，
 * 应答里的 pagination 记下来供下一页和 hasMore 使用。
 */
public class PagedDataLoader<T> extends DataLoader<T> {
    private static final int TYPE_REFRESH = 2;
    private static final Gson GSON = new Gson();

    private int pageSize = 10;
    private Pagination pagination = new Pagination();

    public PagedDataLoader(Object tag, Class<T> clazz) {
        super(tag, clazz);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** 最近一次应答的分页信息。 */
    public Pagination getPagination() {
        return pagination;
    }

    @Override
    protected String buildUrl(int type) {
        // The next offset comes from the last response, not from pageSize: offset 0 with limit 10
        // gives 10.
        int offset = type == TYPE_REFRESH ? 0 : pagination.offset + pagination.limit;
        String url = getUrl();
        // Uses & when the address already has a query, so "/list?city=1" becomes
        // "/list?city=1&offset=10&limit=10".
        return url + (url.contains("?") ? "&" : "?") + "offset=" + offset + "&limit=" + pageSize;
    }

    @Override
    protected void onLoaded(T data, int type) {
        // T is turned back into a JSON tree, so any response type with a top-level pagination
        // field works.
        JsonElement tree = GSON.toJsonTree(data);
        JsonElement page = tree.isJsonObject() ? tree.getAsJsonObject().get("pagination") : null;
        // A response without pagination resets the field to a fresh Pagination.
        pagination = page == null ? new Pagination() : GSON.fromJson(page, Pagination.class);
    }
}
