package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.adapter.SearchGuiderResultAdapter;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.model.GuiderRouteModel;

/**
 * Shows a page of route search results; this and the guider listener share one RecyclerView.
 */
class SearchGRResultLoadListener implements DataLoader.DataCallback<GuiderRouteModel.RouteListResponse> {
  final SearchGRResultActivity searchActivity;

  SearchGRResultLoadListener(SearchGRResultActivity activity) {
    searchActivity = activity;
  }

  @Override
  public void onDataLoaded(GuiderRouteModel.RouteListResponse response, int type) {
    // The adapter is swapped only when the view holds a different adapter, so existing items are
    // not reset on every page.
    if (!(searchActivity.mRecyclerView.getAdapter() instanceof SearchGuiderResultAdapter)) {
      searchActivity.mRecyclerView.setAdapter(searchActivity.guiderResultAdapter);
    }
    if (response.list != null && response.list.size() > 0)
    {
      // When type is 2 the list is replaced; otherwise it is appended.
      if (type == 2) {
        searchActivity.guiderResultAdapter.setDataItems(response.list);
      } else {
        searchActivity.guiderResultAdapter.appendDataItems(response.list);
      }
      // The list is shown again if an empty or reload view had replaced it.
      if (searchActivity.mPullView.getVisibility() == View.GONE) {
        searchActivity.showStateView(searchActivity.mPullView);
      }
    } else if (type == 2 || searchActivity.guiderResultAdapter.getItemCount() == 0) {
      // An empty or null list shows the empty view on a refresh or when nothing is shown yet; an
      // empty further page keeps the results already shown.
      searchActivity.showStateView(searchActivity.mEmptyView);
    }
    if (searchActivity.mPullView.getVisibility() == View.VISIBLE) {
      searchActivity.mPullView.onRefreshComplete();
    }
  }

  @Override
  public void onDataError(int type, VolleyError error) {
    // Any error switches to the reload view, even if results are already shown.
    searchActivity.mPullView.onRefreshComplete();
    searchActivity.showStateView(searchActivity.mReloadView);
  }
}
