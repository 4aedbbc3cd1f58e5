/*
 * Puts the middle category list from a successful response into the home adapter.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.HomeMiddleListModel;
import com.cyberia.tourDidi.model.HomeMiddleModel;

import java.util.List;

class MiddleListResponseListener implements Response.Listener<HomeMiddleListModel> {
    final GuideHomeFragment fragment;

    MiddleListResponseListener(GuideHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(HomeMiddleListModel response) {
        List<HomeMiddleModel> list = response.getList();
        // A null list leaves the adapter's earlier middle list in place instead of clearing it.
        if (list != null) {
            fragment.adapter.setMiddleList(list);
        }

    }
}
