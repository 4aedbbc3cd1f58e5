/*
 * Shows the guide's order statistics. The top part holds the served order count and amount total
 * that the server works out. The monthly breakdown below is OrderStatisticsDetailFragment, which
 * gets className as its request tag. The summary is fetched with an unfiltered GET, and
 * OrderStatisticsSuccessListener is expected to pass the result to showStatistics.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.fragment.OrderStatisticsDetailFragment;
import com.cyberia.tourDidi.model.OrderStatisticsResponse;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;

/**
 * 订单统计：上方是服务器算出的已服务订单数与金额合计，下方是按月的明细
 * （OrderStatisticsDetailFragment）。从“我的”页进入。
 */
public class OrderStatisticsActivity extends GuideBaseActivity implements View.OnClickListener {

    private TextView orderNumView;
    private TextView amountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_statistics);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.setTitle(R.string.order_statistics);
        orderNumView = (TextView) findViewById(R.id.tv_statistics_order_num);
        amountView = (TextView) findViewById(R.id.tv_statistics_amount);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The fragment tags its requests with the activity's className, so they carry the same
            // tag as the activity's own requests.
            args.putString("extra_request_tag", className);
            OrderStatisticsDetailFragment fragment = new OrderStatisticsDetailFragment();
            fragment.setArguments(args);
            // On recreation the framework restores the saved fragment, so it is added only on a
            // first start.
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        // Method 0 is Volley's GET. The empty map means the URL carries no filters, so the totals
        // cover all served orders.
        RequestManager.getInstance().request(0, ServerAPI.Statistics.getUrl(new HashMap<String, String>()),
                OrderStatisticsResponse.class, null, new OrderStatisticsSuccessListener(this),
                new OrderStatisticsErrorListener(this), false, className);
    }

    void showStatistics(OrderStatisticsResponse response) {
        // The count and the amount are each formatted into a string resource rather than shown as
        // raw values.
        orderNumView.setText(getString(R.string.statistics_order_num, response.order_num));
        amountView.setText(getString(R.string.statistics_amount, response.amount));
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click closes the screen.
        finish();
    }
}
