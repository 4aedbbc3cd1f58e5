/*
 * Reports the two outcomes of a load, each with the type the load was started with, so one
 * callback can serve both paging and refresh.
 */
package com.cyberia.tourDidi.data.callback;

import com.android.volley.VolleyError;

/**
 * 数据加载结果的回调；type 是发起加载时传入的类型（1 下一页，2 刷新）。
 */
public interface DataCallback<T> {
    void onDataLoaded(T data, int type);

    void onDataError(int type, VolleyError error);
}
