/*
 * Loads one order from the order API and shows its status and detail rows. The cancel and comment
 * screens can change the order. onCreate reads orderId, wires the buttons and pull-to-refresh, and
 * starts the first request. Every success stores the order and calls refreshData, which redraws
 * the screen from the stored order. When the cancel or comment screen returns RESULT_OK,
 * onActivityResult fetches the order again, so the status and buttons follow the server.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.OrderDetail;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * The traveller's view of one order ("orderId"): status and details, pull down to reload, and
 * cancelling while the guide has not confirmed (through OrderCancelReasonActivity), rating it once it
 * waits for a comment (through OrderCommentActivity). Opened right
 * after a booking (INTENT_EXTRA_KEY_LAST_PAGE_SIMPLE_NAME is GuideAppointmentActivity), it first
 * shows the success page above itself.
 */
public class VisitorOrderDetailActivity extends GuideBaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which child screen finished; both lead to a reload.
     */
    private static final int REQUEST_CANCEL = 1;
    private static final int REQUEST_COMMENT = 2;
    String orderId;
    PullToRefreshScrollView refreshHelper;
    /**
     * Null until the first successful response; refreshData does nothing while it is null, and the
     * comment screen receives this object as its extra.
     */
    private OrderDetail order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_order_detail);
        orderId = getIntent().getStringExtra("orderId");
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.order_detail_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        findViewById(R.id.btn_order_cancel).setOnClickListener(this);
        findViewById(R.id.btn_order_comment).setOnClickListener(this);
        refreshHelper = (PullToRefreshScrollView) findViewById(R.id.refresh_scroll);
        refreshHelper.setOnRefreshListener(new VisitorOrderRefreshListener(this));
        // Checking savedInstanceState shows the success page only on first creation, not again
        // when the activity is recreated.
        if (savedInstanceState == null && GuideAppointmentActivity.class.getSimpleName()
                .equals(getIntent().getStringExtra("INTENT_EXTRA_KEY_LAST_PAGE_SIMPLE_NAME"))) {
            startActivity(new Intent(this, GuiderAppointSuccessActivity.class));
        }
        requestOrderDetail(orderId);
    }

    /** Fetches the order; the answer is shown and the pull-down closes. */
    void requestOrderDetail(String orderId) {
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.orderApi.getOrderDetailUrl(orderId),
                OrderDetail.class, null, new Response.Listener<OrderDetail>() {
                    @Override
                    public void onResponse(OrderDetail response) {
                        order = response;
                        refreshData();
                        refreshHelper.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closed on error too, so a failed pull-down still ends.
                        refreshHelper.onRefreshComplete();
                        ErrorHandler.handle(activity, error);
                    }
                }, false, className);
    }

    /** Shows the last loaded order. */
    void refreshData() {
        if (order == null) {
            return;
        }
        // Parallel arrays: states[i] is shown with texts[i]. E.g. trade status 11 matches index 4
        // and shows wait_comment; a status not listed leaves the text empty.
        int[] states = {0, 1, 2, 6, 11, 13};
        int[] texts = {R.string.new_order_num, R.string.to_be_accepted, R.string.has_confirmed, R.string.has_cancel,
                R.string.wait_comment, R.string.order_radio_finished};
        String status = "";
        for (int i = 0; i < states.length; i++) {
            if (states[i] == order.getTradeStatus()) {
                // The empty string is passed as the format argument of the status text.
                status = getString(texts[i], "");
            }
        }
        ((TextView) findViewById(R.id.tv_order_detail_status)).setText(status);
        ViewGroup rows = (ViewGroup) findViewById(R.id.ll_order_detail);
        // Rows are rebuilt from scratch on every refresh, so a reload does not duplicate them.
        rows.removeAllViews();
        addRow(rows, R.string.order_detail_tip, order.getRouteTitle());
        addRow(rows, R.string.start_date, order.getStartDate());
        addRow(rows, R.string.predetermined_number, String.valueOf(order.getPeople()));
        // actPrice is divided by 100 before formatting, e.g. "12345" becomes 123.45 before
        // formatPrice and the element suffix are applied; an empty price leaves the row blank.
        addRow(rows, R.string.payment_amount, TextUtils.isEmpty(order.getActPrice()) ? ""
                : ErrorHandler.formatPrice(String.valueOf(Double.valueOf(order.getActPrice()) / 100)) + getString(R.string.element));
        addRow(rows, R.string.order_number, order.getTradeNo());
        addRow(rows, R.string.scheduled_date, order.getCreateTime());
        addRow(rows, R.string.contacts, order.getContactName());
        addRow(rows, R.string.phone_number, order.getContactPhone());
        // Cancel is offered only for statuses 0 and 1, and comment only for 11; any other status
        // hides both.
        boolean cancellable = order.getTradeStatus() == 0 || order.getTradeStatus() == 1;
        findViewById(R.id.btn_order_cancel).setVisibility(cancellable ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_order_comment).setVisibility(order.getTradeStatus() == 11 ? View.VISIBLE : View.GONE);
    }

    private void addRow(ViewGroup rows, int left, String right) {
        // Each row is inflated without a parent and added to rows; left is a string resource id,
        // right the value text.
        View item = View.inflate(this, R.layout.item_order_detail_v3, null);
        ((TextView) item.findViewById(R.id.tv_item_left)).setText(left);
        ((TextView) item.findViewById(R.id.tv_item_right)).setText(right);
        rows.addView(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_order_cancel) {
            startActivityForResult(new Intent(this, OrderCancelReasonActivity.class).putExtra("orderId", orderId), REQUEST_CANCEL);
        } else if (v.getId() == R.id.btn_order_comment) {
            startActivityForResult(new Intent(this, OrderCommentActivity.class)
                    .putExtra(OrderCommentActivity.ORDER_DETAIL_EXTRA_KEY, order), REQUEST_COMMENT);
        } else {
            // The only other view with this listener is the action bar's back button, which closes
            // the screen.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or that come from other requests, leave the shown order as it
        // is.
        if ((requestCode == REQUEST_CANCEL || requestCode == REQUEST_COMMENT) && resultCode == RESULT_OK) {
            requestOrderDetail(orderId);
        }
    }
}
