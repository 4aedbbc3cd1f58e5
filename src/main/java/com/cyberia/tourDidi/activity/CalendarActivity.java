/*
 * Booking calendar for a route, shown as a web page that is loaded from the route id. The page
 * talks to the app through a JavaScript object registered as "guide". GuideJavaScriptInterFace
 * forwards the page's actions to onAction. CalendarWebViewClient hides the loading view once the
 * page is done. On an order action, the chosen values go to OrderSettingActivity, together with
 * the route id and title this screen received, and the calendar closes.
 */
package com.cyberia.tourDidi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * The route's booking calendar, a web page (extras extra_route_id, extra_route_title,
 * extra_route_price). When the page reports the chosen date, people and price, the order form
 * opens with them (an open order form gets them through onNewIntent).
 */
public class CalendarActivity extends GuideBaseActivity implements View.OnClickListener,
        GuideJavaScriptInterFace.JsCallback {

    View loadingView;
    private int routeId;
    private String routeTitle;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        routeId = getIntent().getIntExtra("extra_route_id", 0);
        routeTitle = getIntent().getStringExtra("extra_route_title");

        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.please_choice_date);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progress);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the app only through this object, which calls back into onAction.
        webView.addJavascriptInterface(new GuideJavaScriptInterFace(this, this), "guide");
        webView.setWebViewClient(new CalendarWebViewClient(this));
        webView.loadUrl(ServerAPI.RouteHtml.getCalendarUrl(String.valueOf(routeId)));
    }

    /**
     * Action 5 (order): number of people, date and price chosen on the page.
     */
    @Override
    public void onAction(int type, Object... actions) {
        // Any other action type is ignored.
        if (type == GuideJavaScriptInterFace.JsActionType.TYPE_ORDER_SETTING) {
            Intent intent = new Intent(this, OrderSettingActivity.class);
            // An OrderSettingActivity already on the back stack is brought to the top, with the
            // activities above it cleared. The extras then reach it through onNewIntent instead of
            // a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("extra_route_id", routeId);
            intent.putExtra("extra_route_title", routeTitle);
            // The page must send at least three String values, in this order: people, date, price.
            // A different type fails the cast, and fewer values fail the index.
            intent.putExtra("number", (String) actions[0]);
            intent.putExtra("calendar", (String) actions[1]);
            intent.putExtra("extra_route_price", (String) actions[2]);
            startActivity(intent);
            // Closes the calendar whether the order form was created or reused.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        }
    }
}
