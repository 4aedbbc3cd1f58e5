/*
 * Error listener for the banner request that logs the URL and swaps the home list for the reload
 * view.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class ScenicErrorListener implements Response.ErrorListener {
    final GuideHomeFragment fragment;
    final String url;

    ScenicErrorListener(GuideHomeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Error loading scenic details from %s", url);
        // Hides both the list and the spinner, and ends any pending refresh so the pull indicator
        // does not keep spinning; the user has to tap reload to try again.
        fragment.showReloadView();
        fragment.pullToRefreshRecyclerView.onRefreshComplete();
        ErrorHandler.handle(fragment.getActivity(), error);
    }
}
