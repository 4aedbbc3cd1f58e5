/*
 * Handles pull-to-refresh on the search result list. A pull from the end loads the next page for
 * the current resultType, but only if that type's loader reports more pages; otherwise it ends the
 * refresh and shows the no_more_data toast. A pull from the start reloads with type 2.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class SearchGRPullListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
  final SearchGRResultActivity searchActivity;

  SearchGRPullListener(SearchGRResultActivity activity) {
    searchActivity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
      // resultType 0 checks routeLoader and 1 checks guiderLoader; any other value does nothing,
      // and the refresh is not completed here.
      if (searchActivity.resultType == 0) {
        if (searchActivity.routeLoader.getPagination().hasMore()) {
          // Load type 1 is used for a further page, while the pull from the start below passes 2.
          searchActivity.loadResults(searchActivity.resultType, 1);
          return;
        } else {
          // No load runs in this branch, so the refresh has to be completed here.
          searchActivity.mPullView.onRefreshComplete();
          ToastUtil.show(searchActivity, searchActivity.getResources().getString(R.string.no_more_data));
          return;
        }
      }
      if (searchActivity.resultType == 1) {
        if (searchActivity.guiderLoader.getPagination().hasMore()) {
          searchActivity.loadResults(searchActivity.resultType, 1);
          return;
        } else {
          searchActivity.mPullView.onRefreshComplete();
          ToastUtil.show(searchActivity, searchActivity.getResources().getString(R.string.no_more_data));
          return;
        }
      }
    } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
      searchActivity.loadResults(searchActivity.resultType, 2);
      return;
    }
  }
}
