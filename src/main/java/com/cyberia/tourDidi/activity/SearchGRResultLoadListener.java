package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.adapter.SearchGuiderResultAdapter;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.model.GuiderRouteModel;

/**
 * Shows a page of route search results; this and the guider listener share one RecyclerView.
 */
class SearchGRResultLoadListener implements DataLoader.DataCallback<GuiderRouteModel.RouteListResponse> {
  final SearchGRResultActivity searchActivity;

  SearchGRResultLoadListener(SearchGRResultActivity searchgrresultactivity) {
    searchActivity = searchgrresultactivity;
  }

  @Override
  public void onDataLoaded(GuiderRouteModel.RouteListResponse routelistresponse, int i) {
    // The adapter is swapped only when the view holds a different adapter, so existing items are
    // not reset on every page.
    if (!(searchActivity.mRecyclerView.getAdapter() instanceof SearchGuiderResultAdapter)) {
      searchActivity.mRecyclerView.setAdapter(searchActivity.guiderResultAdapter);
    }
    if (routelistresponse.list != null && routelistresponse.list.size() > 0)
    {
      // When i is 2 the list is replaced; otherwise it is appended.
      if (i == 2) {
        searchActivity.guiderResultAdapter.setDataItems(routelistresponse.list);
      } else {
        searchActivity.guiderResultAdapter.appendDataItems(routelistresponse.list);
      }
      // 8 is View.GONE; the list is shown again if an empty or reload view had replaced it.
      if (searchActivity.mPullView.getVisibility() == 8) {
        searchActivity.showStateView(searchActivity.mPullView);
      }
    } else if (i == 2 || searchActivity.guiderResultAdapter.getItemCount() == 0) {
      // An empty or null list shows the empty view on a refresh or when nothing is shown yet; an
      // empty further page keeps the results already shown.
      searchActivity.showStateView(searchActivity.mEmptyView);
    }
    // 0 is View.VISIBLE.
    if (searchActivity.mPullView.getVisibility() == 0) {
      searchActivity.mPullView.onRefreshComplete();
    }
  }

  @Override
  public void onDataError(int i, VolleyError volleyerror) {
    // Any error switches to the reload view, even if results are already shown.
    searchActivity.mPullView.onRefreshComplete();
    searchActivity.showStateView(searchActivity.mReloadView);
  }
}
