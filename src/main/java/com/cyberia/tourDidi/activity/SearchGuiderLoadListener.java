package com.cyberia.tourDidi.activity;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.adapter.SearchRouteResultAdapter;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.model.GuiderModel;

/**
 * Shows a page of guider search results; this and the route listener share one RecyclerView.
 */
class SearchGuiderLoadListener implements DataLoader.DataCallback<GuiderModel.GuiderListResponse> {
  final SearchGRResultActivity searchActivity;

  SearchGuiderLoadListener(SearchGRResultActivity searchgrresultactivity) {
    searchActivity = searchgrresultactivity;
  }

  @Override
  public void onDataLoaded(GuiderModel.GuiderListResponse guiderlistresponse, int i) {
    // The adapter is swapped only when the view holds a different adapter, so existing items are
    // not reset on every page.
    if (!(searchActivity.mRecyclerView.getAdapter() instanceof SearchRouteResultAdapter)) {
      searchActivity.mRecyclerView.setAdapter(searchActivity.routeResultAdapter);
    }
    if (guiderlistresponse.list != null && guiderlistresponse.list.size() > 0)
    {
      // When i is 2 the list is replaced; otherwise it is appended.
      if (i == 2) {
        searchActivity.routeResultAdapter.setDataItems(guiderlistresponse.list);
      } else {
        searchActivity.routeResultAdapter.appendDataItems(guiderlistresponse.list);
      }
      // 8 is View.GONE; the list is shown again if an empty or reload view had replaced it.
      if (searchActivity.mPullView.getVisibility() == 8) {
        searchActivity.showStateView(searchActivity.mPullView);
      }
    } else if (i == 2 || searchActivity.routeResultAdapter.getItemCount() == 0) {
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
