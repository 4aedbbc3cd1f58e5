/*
 * Shows one unpaid order and runs two loops until it is paid or the time runs out. A
 * java.util.Timer fires OrderWaitPayCountdownTask once a second on its own thread. Pay-status
 * checks go out through RequestManager, and while the answer is not "1" they come back three
 * seconds later as a MSG_CHECK message on OrderWaitPayHandler. The handler is created together
 * with the activity on the main thread, so checkPayStatus, showRemainTime and onPayTimeout run
 * there. remainTime is the state they share, and onDestroy stops the timer, the queued messages
 * and the tagged requests.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.TextRequest;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A created order waiting for the visitor's payment (extras TRADE_NO, ROUTE_NAME, ACT_PRICE). It
 * counts down the time left to pay and asks the server for the pay status until the order is
 * paid or the time is up.
 */
public class OrderWaitPayActivity extends GuideBaseActivity implements View.OnClickListener {

    /** Time the visitor has to pay, in milliseconds. */
    private static final long PAY_TIME_LIMIT = 15 * 60 * 1000L;

    /**
     * Starts at the full 900000 ms; handlePayResult keeps polling only while it is above zero.
     */
    long remainTime = PAY_TIME_LIMIT;
    Timer timer;
    TimerTask timerTask;
    Handler handler = new OrderWaitPayHandler(this);
    private String tradeNo;
    private TextView remainTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_wait_pay);
        tradeNo = getIntent().getStringExtra("TRADE_NO");

        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.order_wait_pay);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_route_name)).setText(getIntent().getStringExtra("ROUTE_NAME"));
        ((TextView) findViewById(R.id.tv_trade_no)).setText(getString(R.string.order_No) + tradeNo);
        ((TextView) findViewById(R.id.tv_pay_price)).setText(
                ErrorHandler.formatPrice(getIntent().getFloatExtra("ACT_PRICE", 0)) + getString(R.string.element));
        remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
        // Shows "15:00" at once, because the first timer run comes only one second later.
        showRemainTime();

        timer = new Timer();
        timerTask = new OrderWaitPayCountdownTask(this);
        // First run after 1000 ms, then every 1000 ms, on the Timer's own thread rather than the
        // main thread.
        timer.schedule(timerTask, 1000, 1000);
        checkPayStatus(false);
    }

    /** Shows the time left as mm:ss. */
    void showRemainTime() {
        // Negative values are clamped to zero; e.g. 61500 ms gives 61 s, shown as "01:01", and
        // -200 ms gives "00:00".
        long seconds = Math.max(remainTime, 0) / 1000;
        remainTimeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    /** The time to pay ran out: the order is closed on the server side. */
    void onPayTimeout() {
        ToastUtil.show(this, R.string.order_pay_timeout);
        finish();
    }

    /**
     * Asks the server for the order's pay status; delayed asks again after a pause.
     */
    void checkPayStatus(boolean delayed) {
        if (delayed) {
            // OrderWaitPayHandler calls back here with delayed false, so each check starts at
            // least 3 s after the previous answer.
            handler.sendEmptyMessageDelayed(OrderWaitPayHandler.MSG_CHECK, 3000);
            return;
        }
        TextRequest request = new TextRequest(Request.Method.GET,
                ServerAPI.orderApi.getPayStatusUrl(tradeNo), new OrderWaitPayCallback(this));
        // Tagged with className so that cancelAll in onDestroy drops it.
        RequestManager.getInstance().addRequest(request, className);
    }

    /**
     * The server answers "1" once the order is paid; anything else means not yet.
     */
    void handlePayResult(String text) {
        // The answer is trimmed, so "1\n" also counts as paid; text must not be null.
        if ("1".equals(text.trim())) {
            timer.cancel();
            ToastUtil.show(this, R.string.order_pay_success);
            finish();
        } else if (remainTime > 0) {
            checkPayStatus(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        // A null token removes every pending message, including a queued MSG_CHECK that would
        // start a new request after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        RequestManager.getInstance().cancelAll(className);
        super.onDestroy();
    }
}
