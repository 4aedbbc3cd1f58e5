/*
 * Switches the search result list between routes and guides when the radio selection changes. Both
 * loaders are cancelled first, then resultType is set from the checked button. The matching
 * adapter is shown if it already holds items; otherwise the loading view shows and loadResults
 * fetches them.
 */
package com.cyberia.tourDidi.activity;

import android.widget.RadioGroup;

import com.cyberia.tourDidi.R;

/**
 * 切换搜索结果列表
 *
 */
class SearchResultCheckListener implements RadioGroup.OnCheckedChangeListener
{
    
    final SearchGRResultActivity activity;
    
    SearchResultCheckListener(SearchGRResultActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Cancelling both loaders first keeps a pending load for the previous type from finishing
        // after the switch.
        activity.guiderLoader.cancel();
        activity.routeLoader.cancel();
        switch (checkedId)
        {
            case R.id.rb_result_route:
            activity.resultType = 0;
            break;
            case R.id.rb_result_guide:
            activity.resultType = 1;
            break;
            // An unknown id leaves resultType unchanged, so the current type is shown or loaded
            // again.
            default:
            break;
        }
        if (activity.resultType == 0)
        {
            // A null or empty item list counts as not loaded yet.
            if (activity.guiderResultAdapter.getDataItems() == null || activity.guiderResultAdapter.getDataItems().size() <= 0)
            {
                activity.showStateView(activity.mLoadingView);
                activity.loadResults(activity.resultType, 2);
            }
            else
            {
                activity.mRecyclerView.setAdapter(activity.guiderResultAdapter);
                activity.showStateView(activity.mPullView);
            }
        }
        else
        {
            if (activity.routeResultAdapter.getDataItems() == null || activity.routeResultAdapter.getDataItems().size() <= 0)
            {
                activity.showStateView(activity.mLoadingView);
                activity.loadResults(activity.resultType, 2);
            }
            else
            {
                activity.mRecyclerView.setAdapter(activity.routeResultAdapter);
                activity.showStateView(activity.mPullView);
            }
        }
        
    }
    
};
