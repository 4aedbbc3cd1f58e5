/*
 * Carries the code and message from a server error answer, built by GsonRequest.parseNetworkError
 * when the error body decodes.
 */
package com.cyberia.tourDidi.data;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.model.ApiResponse;

/**
 * 服务器以 4xx/5xx 和 {"code":..,"message":..} 应答时的错误，带着服务器给的错误码和说明。
 */
public class ResponseError extends VolleyError {
    public final int errorCode;
    private final String errorMessage;

    public ResponseError(NetworkResponse networkResponse, ApiResponse answer) {
        // The raw response is kept, so networkResponse.statusCode stays available next to
        // errorCode.
        super(networkResponse);
        errorCode = answer.code;
        errorMessage = answer.getMessage();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The server's message, for callers that read any VolleyError's message. */
    @Override
    public String getMessage() {
        return errorMessage;
    }
}
