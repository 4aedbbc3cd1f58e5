/*
 * Loads the guide's orders with GET, ten at a time, taking offset and limit from a params map into
 * the query string. OrderParams holds the paging state, and page 0 resets it.
 * MyGuideRefreshListener receives pulls from both ends, and MyGuideLoadListener is told the page
 * number of each load.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.OrderAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.OrderList;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * The guide's orders, a page at a time: pull down loads the first page again (page 0), pull up
 * the next one (page 1).
 */
public class MyGuideFragment extends Fragment implements View.OnClickListener {

    /** Paging of the order list: offset of the next page and the count shown so far. */
    static class OrderParams {
        int total = 0;
        /**
         * The page size; every load asks for this many orders.
         */
        int limit = 10;
        int offset = 0;

        /**
         * A new map on each call, so callers can change it without touching orderParams; the
         * values are decimal strings, e.g. offset 20 with limit 10 gives "20" and "10".
         */
        Map<String, String> getMap() {
            Map<String, String> map = new HashMap<String, String>();
            map.put("offset", offset + "");
            map.put("limit", limit + "");
            return map;
        }
    }

    PullToRefreshRecyclerView refreshview;
    /**
     * Final, so the listeners that hold the fragment always see this same object while its fields
     * change in place.
     */
    final OrderParams orderParams = new OrderParams();
    OrderAdapter orderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_guide, container, false);
        ActionBar actionBar = (ActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_orders);
        actionBar.showLeftButton(true);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        refreshview = (PullToRefreshRecyclerView) view.findViewById(R.id.pulltorefresh_twowayview);
        // BOTH lets the list be pulled from either end, and the refresh listener receives both
        // gestures.
        refreshview.setMode(PullToRefreshBase.Mode.BOTH);
        refreshview.setOnRefreshListener(new MyGuideRefreshListener(this));
        RecyclerView recyclerView = refreshview.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderAdapter = new OrderAdapter(getActivity());
        recyclerView.setAdapter(orderAdapter);
        // The first load is page 0, which zeroes total and offset before the URL is built.
        loadOrders(orderParams.getMap(), 0);
        return view;
    }

    /** Page 0 starts the list over from the first order; any other page follows the shown ones. */
    void loadOrders(Map<String, String> params, int page) {
        // Resets both orderParams and the map that was passed in; e.g. a map still holding offset
        // "20" is sent as offset=0&limit=10.
        if (page == 0) {
            orderParams.total = 0;
            orderParams.offset = 0;
            params.put("offset", "0");
        }
        // The URL is built from the map's values, not from orderParams, so on later pages the
        // caller's map decides the offset; nothing goes in a body.
        String url = ServerAPI.OrderApi.LIST + "?offset=" + params.get("offset") + "&limit=" + params.get("limit");
        // Not cached, so every pull fetches the orders afresh.
        RequestManager.getInstance().request(Request.Method.GET, url, OrderList.class, null,
                new MyGuideLoadListener(this, page), new MyGuideErrorListener(this), false, getClass().getName());
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any tap that reaches it closes the screen.
        getActivity().finish();
    }
}
