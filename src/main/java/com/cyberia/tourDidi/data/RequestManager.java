/*
 * Keeps one app-wide Volley queue, created on the first getInstance call and reused afterwards.
 * Every request overload ends in the nine-argument request method, which wraps the call in a
 * GsonRequest, sets its cache flag, tags it and queues it, so a later cancelAll with the same tag
 * drops it. Each time Volley reads a GsonRequest's headers, the request asks the singleton for the
 * user headers. A success body is decoded into the caller's class, and a JSON error body becomes a
 * ResponseError. The image loader shares the same queue and keeps bitmaps in an 8 MB LRU cache.
 */
package com.cyberia.tourDidi.data;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyberia.tourDidi.app.AppContext;
import com.cyberia.tourDidi.model.ApiResponse;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 全应用唯一的 Volley 请求队列：发请求、按 tag 取消，JSON 应答用 Gson 转成模型。
 */
public class RequestManager {
    /**
     * Set once, under the class lock, in getInstance and never reset, so the queue lasts as long
     * as the process.
     */
    private static RequestManager instance;

    private final RequestQueue queue;
    private final RequestHelper requestHelper;
    private ImageLoader imageLoader;

    private RequestManager() {
        queue = Volley.newRequestQueue(AppContext.getInstance());
        requestHelper = new RequestHelper(AppContext.getInstance());
    }

    /**
     * Synchronized, so two threads calling for the first time at once cannot build two queues.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    /** 图片加载器，已下载的图片在内存里缓存。 */
    public ImageLoader getImageLoader() {
        // Built on the first call and reused after that, so all callers share one BitmapCache.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(queue, new BitmapCache());
        }
        return imageLoader;
    }

    public void addRequest(Request<?> request, Object tag) {
        // Volley's cancelAll(tag) matches requests against this object with equals, so a caller
        // cancels by passing the same value later, for example a fragment's class name.
        request.setTag(tag);
        queue.add(request);
    }

    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }

    /** GET url，应答转成 clazz。 */
    public <T> Request<T> request(String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, Object tag) {
        // GET with no params and no extra headers, and always cacheable.
        return request(Request.Method.GET, url, clazz, null, listener, errorListener, true, null, tag);
    }

    /** 以表单 params POST 到 url，应答转成 clazz。 */
    public <T> Request<T> request(String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener, boolean shouldCache, Map<String, String> params,
            Object tag) {
        // POST with the params as a form body; the caller decides whether it may be cached.
        return request(Request.Method.POST, url, clazz, null, listener, errorListener, shouldCache, params, tag);
    }

    public <T> Request<T> request(int method, String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener, boolean shouldCache,
            Object tag) {
        // Sends no form body, so any data must go in the URL or the headers.
        return request(method, url, clazz, headers, listener, errorListener, shouldCache, null, tag);
    }

    public <T> Request<T> request(int method, String url, Class<T> clazz, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener, boolean shouldCache,
            Map<String, String> params, Object tag) {
        // The headers given here are laid over the user's token headers when Volley reads them,
        // and the params become the form body.
        GsonRequest<T> request = new GsonRequest<T>(method, url, clazz, headers, params, listener, errorListener);
        // With false, Volley neither reads nor writes its cache for this request.
        request.setShouldCache(shouldCache);
        addRequest(request, tag);
        return request;
    }

    /** 已登录用户的请求头（token）。 */
    Map<String, String> getUserHeaders() {
        // Package-private, so only classes in this package can read the token headers.
        return requestHelper.getHeaders();
    }

    /**
     * 应答为 JSON 的请求：登录后带 token 请求头；4xx/5xx 的 {"code","message"} 应答变成 ResponseError。
     */
    public static class GsonRequest<T> extends Request<T> {
        /**
         * One Gson is shared by all requests; Gson is thread-safe, and that matters because
         * parsing runs on Volley's network threads.
         */
        private static final Gson GSON = new Gson();

        private final Class<T> clazz;
        private final Map<String, String> headers;
        private final Map<String, String> params;
        private final Response.Listener<T> listener;
        /**
         * False by default, so every request carries the user headers unless setAsGuest(true) is
         * called before Volley reads the headers.
         */
        private boolean asGuest;

        public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.clazz = clazz;
            this.headers = headers;
            this.params = params;
            this.listener = listener;
        }

        /** 以游客身份请求：不带 token。 */
        public void setAsGuest(boolean asGuest) {
            this.asGuest = asGuest;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A guest starts from an empty map. Otherwise the token headers go in first and the
            // caller's headers are put over them, so a caller header with the same name wins.
            Map<String, String> all = asGuest ? new HashMap<String, String>()
                    : RequestManager.getInstance().getUserHeaders();
            if (headers != null) {
                all.putAll(headers);
            }
            return all;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Null means no form body; Volley asks for this only when it builds a POST or PUT
            // body.
            return params;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from Content-Type, and UTF-8 is used when the header names
                // none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // Gson returns null for an empty body, and that null reaches the listener as the
                // result; the cache entry comes from the response headers.
                return Response.success(GSON.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset or malformed JSON goes to the error listener as a ParseError.
                return Response.error(new ParseError(e));
            } catch (JsonSyntaxException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected VolleyError parseNetworkError(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            // Timeouts and lost connections carry no response, so they pass through unchanged.
            if (response == null || response.data == null) {
                return error;
            }
            try {
                // Error bodies are always read as UTF-8, whatever the Content-Type says.
                ApiResponse answer = GSON.fromJson(new String(response.data, "UTF-8"), ApiResponse.class);
                // Only a body that parses to a non-null ApiResponse becomes a ResponseError; a
                // body that is not JSON keeps Volley's own error.
                return answer == null ? error : new ResponseError(response, answer);
            } catch (UnsupportedEncodingException e) {
                return error;
            } catch (JsonSyntaxException e) {
                return error;
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // Volley calls this on the main thread, and only after a successful parse.
            listener.onResponse(response);
        }
    }

    /** 图片的内存缓存。 */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            // sizeOf counts bytes, so the limit is 8 * 1024 * 1024 = 8,388,608 bytes of pixel
            // data, not a number of entries.
            super(8 * 1024 * 1024);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // The bitmap's pixel bytes, e.g. a 100x100 ARGB_8888 image counts 40,000 bytes against
            // the limit.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Volley's ImageLoader builds the key from the URL together with the requested size,
            // so one URL at two sizes takes two entries.
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
