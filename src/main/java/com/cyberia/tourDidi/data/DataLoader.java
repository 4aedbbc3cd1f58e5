/*
 * Generic GET loader: load builds the address through buildUrl, sends a RequestManager.GsonRequest
 * parsed into T, and reports through the callback with the caller's type passed back. Only one
 * request is kept: a new load cancels the previous one, and both success and error clear the
 * reference. Subclasses hook in at buildUrl to shape the address and at onLoaded to see the data
 * before the callback; PagedDataLoader uses both for paging.
 */
package com.cyberia.tourDidi.data;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 从一个地址 GET 数据并转成 T，结果交给 DataCallback；同一时刻只有一个请求在途。
 */
public class DataLoader<T> {

    /** 加载结果的回调。 */
    public interface DataCallback<T> extends com.cyberia.tourDidi.data.callback.DataCallback<T> {
    }

    /**
     * Tag handed to RequestManager with every request.
     */
    private final Object tag;
    private final Class<T> clazz;
    private String url;
    /**
     * On by default; passed to Volley's shouldCache for each request.
     */
    private boolean cacheEnabled = true;
    private boolean asGuest;
    private Request<T> request;

    public DataLoader(Object tag, Class<T> clazz) {
        this.tag = tag;
        this.clazz = clazz;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    String getUrl() {
        return url;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /** 以游客身份加载：不带登录 token。 */
    public void setAsGuest(boolean asGuest) {
        this.asGuest = asGuest;
    }

    /** 取消在途的请求，其结果不再回调。 */
    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public void load(final com.cyberia.tourDidi.data.callback.DataCallback<T> callback, final int type) {
        // Without this, a slow earlier response could arrive after a newer one and overwrite its
        // result.
        cancel();
        RequestManager.GsonRequest<T> req = new RequestManager.GsonRequest<T>(Request.Method.GET,
                buildUrl(type), clazz, null, null, new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        // Cleared before the callbacks, so a cancel afterwards does nothing and a
                        // new load started from inside the callback is kept.
                        request = null;
                        // onLoaded runs first, so a subclass's state, such as its paging, is
                        // current when the caller is told.
                        onLoaded(response, type);
                        callback.onDataLoaded(response, type);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        request = null;
                        callback.onDataError(type, error);
                    }
                });
        // These settings are read at load time, so changing them affects only later loads.
        req.setAsGuest(asGuest);
        req.setShouldCache(cacheEnabled);
        request = req;
        RequestManager.getInstance().addRequest(req, tag);
    }

    /** 本次加载的地址。 */
    protected String buildUrl(int type) {
        return url;
    }

    /** 数据到达、回调之前调用。 */
    protected void onLoaded(T data, int type) {
    }
}
