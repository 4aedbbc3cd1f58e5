/*
 * Handles a successful banner request for GuideHomeFragment. It ends the pull-to-refresh spinner,
 * hides the loading view, stores the response as the adapter header together with the fragment's
 * current location, and shows the list.
 */
package com.cyberia.tourDidi.fragment;

import android.view.View;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.HomeBanner;
import com.cyberia.tourDidi.util.Logger;

class BannerResponseListener implements Response.Listener<HomeBanner.BannerResponse> {
    final GuideHomeFragment fragment;

    BannerResponseListener(GuideHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HomeBanner.BannerResponse response) {
        // Every banner response ends a pending refresh, whichever loader finishes first.
        fragment.pullToRefreshRecyclerView.onRefreshComplete();
        fragment.loadingView.setVisibility(View.GONE);
        Logger.info("loadHomeBanner, ScenicDetails=%s,mAdapter.size=%d", response,fragment.adapter.getDataItems().size());
        fragment.adapter.setHeader(response);
        fragment.adapter.setLocation(fragment.location);
        fragment.pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
    }
}
