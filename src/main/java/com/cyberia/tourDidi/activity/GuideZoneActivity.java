/*
 * Shows the guide's service zone as one line of names joined by "、", along with a route count, and
 * fetches both again on every resume with two GET requests tagged with className. The activity
 * itself handles the zone-list response, its errors and the clicks. The route count goes to
 * separate listener objects that are handed this activity. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.model.take_route;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * 我的服务区域：区域内的景点（点击去编辑）和经过它的路线数；每次回到本页都重新读取。
 * 认领路线后的有序广播由 GuideZoneReceiver 接住，先显示加载，回到本页时再读。
 */
public class GuideZoneActivity extends GuideBaseActivity implements View.OnClickListener,
        Response.Listener<Tag.TagListResponse>, Response.ErrorListener {

    /**
     * Action the receiver's IntentFilter matches; a sender must use exactly this string for the
     * receiver to get it.
     */
    static final String ACTION_ROUTE_COUNT = "com.cyberia.tourDidi.broadcast.update_picked_route_count";

    /**
     * Package-private, unlike zoneText, so the count listener and receiver, which are given this
     * activity, can write to it.
     */
    TextView countText;
    private TextView zoneText;
    private GuideZoneReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_zone);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.zone_label);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        zoneText = (TextView) findViewById(R.id.tv_zone);
        zoneText.setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_route_count);
        receiver = new GuideZoneReceiver(this);
        // From API 33 the RECEIVER_NOT_EXPORTED flag limits the receiver to broadcasts from this
        // app; older releases take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, new IntentFilter(ACTION_ROUTE_COUNT), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(ACTION_ROUTE_COUNT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loading indicator still showing is hidden before the two fresh requests go out.
        hideLoading();
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.Tags.MY_ZONE, Tag.TagListResponse.class,
                null, this, this, false, className);
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.Tags.ZONE_ROUTES, take_route.RouteList.class,
                null, new GuideZoneCountListener(this), new GuideZoneErrorListener(this), false, className);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResponse(Tag.TagListResponse response) {
        // Each list entry's text is joined with "、"; an empty list leaves the view blank.
        zoneText.setText(TextUtils.join("、", response.list));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handle(activity, error);
    }

    @Override
    public void onClick(View v) {
        // The zone text opens the zone editor; the only other view wired to this listener is the
        // back button, which closes the page.
        if (v == zoneText) {
            startActivity(new Intent(activity, GuiderEditZoneActivity.class));
        } else {
            finish();
        }
    }
}
