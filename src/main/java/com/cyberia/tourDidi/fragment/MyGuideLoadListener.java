/*
 * Applies a loaded order page to MyGuideFragment. It stops the refresh animation, advances the
 * shared paging parameters, then replaces the adapter's orders for page 0 or appends them for any
 * other page.
 */
package com.cyberia.tourDidi.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.OrderList;

class MyGuideLoadListener implements Response.Listener<OrderList> {
    private final int page;
    final MyGuideFragment fragment;

    MyGuideLoadListener(MyGuideFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onResponse(OrderList orderList) {
        Log.i("RouteCommunity", "success");
        this.fragment.refreshview.onRefreshComplete();
        if (this.page == 0) {
            // Both branches add limit to total and copy total into offset. With limit 10 and total
            // 0, for example, total and offset both become 10 for the next getMap call.
            this.fragment.orderParams.total = (this.fragment.orderParams.limit + this.fragment.orderParams.total);
            this.fragment.orderParams.offset = this.fragment.orderParams.total;
            this.fragment.orderAdapter.setOrders(orderList.getOrderList());
        } else {
            this.fragment.orderParams.total = (this.fragment.orderParams.limit + this.fragment.orderParams.total);
            this.fragment.orderParams.offset = this.fragment.orderParams.total;
            this.fragment.orderAdapter.appendOrders(orderList.getOrderList());
        }
    }
}
