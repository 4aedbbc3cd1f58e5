/*
 * Passes a successful spot-list response, unchanged and without a null check, to the owning
 * DiscoverMyLocFragment's onSpotsLoaded.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.Spots;

class DiscoverMyLocLoadListener implements Response.Listener<Spots.SpotListResponse> {
    final DiscoverMyLocFragment fragment;

    DiscoverMyLocLoadListener(DiscoverMyLocFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Spots.SpotListResponse response) {
        this.fragment.onSpotsLoaded(response);
    }
}
