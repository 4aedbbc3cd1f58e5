/*
 * A Volley request whose body is decoded into a String and passed, or whose failure is passed, to
 * a single TextResponseListener. Volley calls parseNetworkResponse to decode and then
 * deliverResponse with the result. Errors arrive through the ErrorListener built in the
 * constructor, which forwards them to the same listener.
 */
package com.cyberia.tourDidi.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 应答为纯文字的 Volley 请求，结果交给 TextResponseListener。
 */
public class TextRequest extends Request<String> {

    /** 文字应答或错误的回调。 */
    public interface TextResponseListener {
        void onText(String text);

        void onError(VolleyError error);
    }

    private final TextResponseListener listener;

    public TextRequest(int method, String url, final TextResponseListener listener) {
        // The superclass needs its ErrorListener before this.listener can be set, so the anonymous
        // class captures the final parameter instead of the field.
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        });
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not know falls back to the platform default
            // charset.
            text = new String(response.data);
        }
        // Cache headers are parsed so Volley's cache can store and reuse the response.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onText(response);
    }
}
