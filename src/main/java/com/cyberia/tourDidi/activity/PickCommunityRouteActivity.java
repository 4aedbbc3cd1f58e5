/*
 * Lets a guide claim one community route. onCreate reads the route id from the intent, binds the
 * views and starts a GET for the route detail as RouteDetailNew; PickRouteDetailListener and
 * PickRouteErrorListener receive the result. The meeting time comes from a TimeWheelDialog whose
 * pick goes to PickRouteTimeListener. The claim button runs pickRoute, which checks both fields
 * and posts id, price and time to the claim endpoint. Every request carries the className tag.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.TimeWheelDialog;
import com.cyberia.tourDidi.widget.WordWrapNoPaddingView;

import java.util.HashMap;
import java.util.Map;

/**
 * Claim a community route ("extra_id"): shows the route's title, tags and suggested price; the
 * guide sets a price and a meeting time and claims it.
 */
public class PickCommunityRouteActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * These views are package-visible, not private, so the listener classes in this package can
     * reach them.
     */
    View loadingView;
    ScrollView mainSv;
    TextView routeTitleTv;
    TextView suggestPriceTv;
    WordWrapNoPaddingView tagWv;
    EditText seeYouTimeEt;
    private EditText priceEt;
    private String routeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_community_route);
        routeId = getIntent().getStringExtra("extra_id");

        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.pick_route);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progress);
        mainSv = (ScrollView) findViewById(R.id.sv_main);
        routeTitleTv = (TextView) findViewById(R.id.tv_route_title);
        suggestPriceTv = (TextView) findViewById(R.id.tv_suggest_price);
        tagWv = (WordWrapNoPaddingView) findViewById(R.id.wv_route_tags);
        priceEt = (EditText) findViewById(R.id.et_pick_price);
        seeYouTimeEt = (EditText) findViewById(R.id.et_see_you_time);
        // The price field's focus changes go to PickRouteHintFocusListener.
        priceEt.setOnFocusChangeListener(new PickRouteHintFocusListener(this));
        // The time field reacts to clicks, which open the wheel dialog.
        seeYouTimeEt.setOnClickListener(this);
        findViewById(R.id.btn_pick).setOnClickListener(this);

        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.RouteUrls.getDetailUrl(routeId),
                RouteDetailNew.class, null, new PickRouteDetailListener(this),
                new PickRouteErrorListener(this), true, className);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped for every view, the back button included, so a double
        // tap cannot open two dialogs or send two claims.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.et_see_you_time:
                TimeWheelDialog dialog = new TimeWheelDialog(this);
                dialog.setTitle(getString(R.string.see_you_time));
                dialog.setOnTimePickListener(new PickRouteTimeListener(this));
                dialog.show();
                break;
            case R.id.btn_pick:
                pickRoute();
                break;
        }
    }

    /**
     * Checks price first, then time; only the first empty field gets its toast, and nothing is
     * sent until both are filled.
     */
    private void pickRoute() {
        // Both values are only trimmed; nothing here checks that the price is a number, so the
        // server gets the text as typed.
        String price = priceEt.getText().toString().trim();
        String time = seeYouTimeEt.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show(this, R.string.please_input_price);
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.show(this, R.string.please_input_see_you_time);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // routeId is the "extra_id" value read in onCreate and is null when that extra is absent.
        params.put("id", routeId);
        params.put("price", price);
        params.put("time", time);
        // The result goes to PickRouteSuccessListener on success and to PickRouteSendFailListener
        // on failure.
        RequestManager.getInstance().request(ServerAPI.RouteUrls.PICK, ApiResponse.class,
                new PickRouteSuccessListener(this), new PickRouteSendFailListener(this), false, params, className);
    }
}
