/*
 * Volley string request for an HTML page that always decodes the body as UTF-8 instead of the
 * charset in the response headers. It also exposes the cache switch under the name
 * setCacheEnabled.
 */
package com.cyberia.tourDidi.data;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 取详情页 HTML 的请求，正文按 UTF-8 解码。
 */
public class GuideDetailRequest extends StringRequest {

    public GuideDetailRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        setShouldCache(cacheEnabled);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String html;
        try {
            // Any charset the server declares is ignored.
            html = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset only when UTF-8 is reported unsupported.
            html = new String(response.data);
        }
        // The cache entry is built from the response headers, so Volley's cache follows the
        // server's caching rules.
        return Response.success(html, HttpHeaderParser.parseCacheHeaders(response));
    }
}
