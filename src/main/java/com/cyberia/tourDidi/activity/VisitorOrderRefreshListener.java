package com.cyberia.tourDidi.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VisitorOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
    final VisitorOrderDetailActivity activity;
    
    VisitorOrderRefreshListener(VisitorOrderDetailActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        // When pulling is disabled, the pull is ignored. Otherwise order detail is fetched
        // again, then refreshData runs.
        if (activity.refreshHelper.isPullToRefreshEnabled())
        {
            activity.requestOrderDetail(activity.orderId);
            activity.refreshData();
        }
        
    }
    
}
