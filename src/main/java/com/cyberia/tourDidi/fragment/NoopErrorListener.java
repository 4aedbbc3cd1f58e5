/*
 * Error listener for the middle list request that takes no action on failure.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoopErrorListener implements Response.ErrorListener {
    final GuideHomeFragment fragment;

    NoopErrorListener(GuideHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
