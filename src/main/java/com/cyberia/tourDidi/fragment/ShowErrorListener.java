/*
 * Error listener for the nearby-scenic request that logs the error and passes it to ErrorHandler,
 * without changing any views.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class ShowErrorListener implements Response.ErrorListener {
    final GuideHomeFragment fragment;

    ShowErrorListener(GuideHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        ErrorHandler.handle(fragment.getActivity(), error);
    }
}
