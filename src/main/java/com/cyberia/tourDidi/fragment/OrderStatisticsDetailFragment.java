/*
 * Builds a pull-to-refresh list in code instead of inflating a layout, fills it with per-period
 * order statistics, and starts the first request while the view is being created. The query comes
 * from the shared StatisticsParams, which currently groups by month. The reply and any failure go
 * to OrderStatisticsLoadListener and OrderStatisticsErrorListener, and a pull from the top goes to
 * OrderStatisticsRefreshListener; each of these listeners is given this fragment. Only pulling
 * from the start is enabled, so the list never asks for a further page.
 */
package com.cyberia.tourDidi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.OrderStatisticsAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.OrderStatistics;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单统计明细：每期（月）的订单数与金额，下拉重新加载，不分页。
 */
public class OrderStatisticsDetailFragment extends BaseFragment {

    PullToRefreshRecyclerView refreshview;
    OrderStatisticsAdapter statisticsAdapter;
    /**
     * Final, so every load, including reloads started by the refresh listener, reads the same
     * parameter object; changing group changes what later loads ask for.
     */
    final StatisticsParams statisticsParams = new StatisticsParams();

    /** 统计的查询参数：按月（month）或按日（day）分组。 */
    static class StatisticsParams {
        String group = "month";

        Map<String, String> getMap() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("group", group);
            return map;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshview = new PullToRefreshRecyclerView(getActivity());
        // The view is built in code, so it needs an id set here; a view without an id gets no
        // saved instance state.
        refreshview.setId(R.id.pulltorefresh_twowayview);
        refreshview.setMode(Mode.PULL_FROM_START);
        refreshview.setOnRefreshListener(new OrderStatisticsRefreshListener(this));
        statisticsAdapter = new OrderStatisticsAdapter();
        refreshview.getRefreshableView().setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshview.getRefreshableView().setAdapter(statisticsAdapter);
        // The first load starts before the view is returned, so the adapter must already be
        // attached, which the two lines above do.
        loadStatistics(statisticsParams.getMap());
        return refreshview;
    }

    void loadStatistics(Map<String, String> params) {
        // In Volley, 0 is Request.Method.GET; the parameters go into the URL built by
        // ServerAPI.Statistics rather than into a request body.
        RequestManager.getInstance().request(0, ServerAPI.Statistics.getUrl(params),
                OrderStatistics.OrderStatisticsResponse.class, null, new OrderStatisticsLoadListener(this),
                new OrderStatisticsErrorListener(this), false, requestTag);
    }
}
