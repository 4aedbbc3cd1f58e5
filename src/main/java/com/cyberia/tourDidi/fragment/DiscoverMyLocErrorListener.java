/*
 * Connects a failed nearby-spots request to the fragment and the app's shared error reporting.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * Nearby landmarks could not be loaded: the spinner goes and the error is shown.
 */
class DiscoverMyLocErrorListener implements Response.ErrorListener {
    final DiscoverMyLocFragment fragment;

    DiscoverMyLocErrorListener(DiscoverMyLocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The spinner is hidden first, so it never stays up behind the error; ErrorHandler then
        // reports the error through the fragment's activity.
        fragment.onSpotsFailed();
        ErrorHandler.handle(fragment.getActivity(), error);
    }
}
