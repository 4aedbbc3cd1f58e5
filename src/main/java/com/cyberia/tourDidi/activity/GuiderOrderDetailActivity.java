/*
 * Shows one order to the guide and reloads it from the server on demand. The order id comes from
 * the intent, and loadOrders fetches the order with it. On success the order goes into
 * orderDetail, and refreshViews hands a parcelled copy to a new GuiderOrderDetailFragment. Three
 * things trigger another loadOrders call: the pull-down listener, the fragment's onAction
 * callback, and onCreate. Each call replaces the shown fragment rather than updating it. Both the
 * success and the error path close the pull-down spinner.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.fragment.GuiderOrderDetailFragment;
import com.cyberia.tourDidi.model.OrderDetail;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The guide's view of one order ("orderId"): loads it and shows it in GuiderOrderDetailFragment;
 * pulling down, accepting or finishing the service loads it again.
 */
public class GuiderOrderDetailActivity extends GuideBaseActivity implements
        GuiderOrderDetailFragment.OnOrderActionListener, View.OnClickListener {
    /**
     * Read once in onCreate and reused unchanged by every reload, so all refreshes ask for the
     * same order.
     */
    String orderId;
    /**
     * Last order returned by the server; it stays null until the first response, and refreshViews
     * does nothing while it is null.
     */
    OrderDetail orderDetail;
    PullToRefreshScrollView refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_order_detail);
        orderId = getIntent().getStringExtra("orderId");
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.order_detail_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        refreshView = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll);
        // The pull-down listener is given the activity so it can call loadOrders with the same
        // order id.
        refreshView.setOnRefreshListener(new GuiderOrderDetailRefreshListener(this));
        loadOrders(this, orderId);
    }

    /** Fetches the order; the answer is shown and the pull-down closes. */
    static void loadOrders(final GuiderOrderDetailActivity activity, String orderId) {
        // Static and fed the activity explicitly so callers outside the instance can trigger a
        // reload. The response is stored in orderDetail before refreshViews is called, because
        // refreshViews reads the field rather than a parameter.
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.orderApi.getOrderDetailUrl(orderId),
                OrderDetail.class, null, new Response.Listener<OrderDetail>() {
                    @Override
                    public void onResponse(OrderDetail response) {
                        activity.orderDetail = response;
                        activity.refreshViews();
                        // Called on success and, below, on failure; without it a pull-down started
                        // by the user would keep spinning.
                        activity.refreshView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.refreshView.onRefreshComplete();
                        ErrorHandler.handle(activity, error);
                    }
                }, false, activity.className);
    }

    /** Shows the last loaded order in a new fragment. */
    void refreshViews() {
        // A response can arrive after the user has left the screen; starting a fragment
        // transaction on a finishing activity is skipped.
        if (orderDetail == null || isFinishing()) {
            return;
        }
        // A fresh fragment per load means its views are always built from the newest arguments
        // instead of patched in place.
        GuiderOrderDetailFragment fragment = new GuiderOrderDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("OrderFromNet", orderDetail);
        fragment.setArguments(args);
        // replace keeps exactly one detail fragment in the container. commitAllowingStateLoss is
        // used because a network answer may land after onSaveInstanceState, where a plain commit
        // throws IllegalStateException.
        getFragmentManager().beginTransaction().replace(R.id.fl_order_detail, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onAction(String action) {
        // The action string is ignored: whatever the fragment did, for example accepting or
        // finishing the service, the order is fetched again to show the server's new state.
        loadOrders(this, orderId);
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's back button is registered with this listener, so any click here
        // leaves the screen.
        finish();
    }
}
