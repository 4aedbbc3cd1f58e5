/*
 * Shows a paged list of routes for the HomeMiddleModel passed in under "home_route_list", with
 * pull-to-refresh at both ends. onCreate binds views and builds the action bar, recycler view and
 * pull listener. refreshRoutes then cancels earlier requests and fetches a page whose URL comes
 * from PAGE_SIZE, the filter offset and the model's type and name. onRoutesLoaded, given a
 * response, ends the pull animation, swaps the spinner for the list, and clears or extends the
 * adapter's items. Taps on item sub-views go through handleItemClick to guide detail, route
 * detail, or another RouteListActivity for a nested category.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.RouteListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.model.RouteFilter;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

public class RouteListActivity extends GuideBaseActivity implements
        View.OnClickListener {

    /**
     * Number of routes asked for per request; it is the first argument of the list URL.
     */
    private static final int PAGE_SIZE = 10;

    @InjectView(R.id.action_bar)
    ActionBar actionBar;

    @InjectView(R.id.loading_progress)
    View mLoadingProgress;

    private RecyclerView routeRecyclerView;

    @InjectView(R.id.pulltorefresh_twowayview)
    PullToRefreshRecyclerView mPullToRefreshView;

    private RouteListAdapter routeAdapter;

    // 2 means a refresh, which may clear the list first; other values append at the end
    int requestMode = 2;

    /**
     * Source of the offset sent with each list request.
     */
    RouteFilter routeFilter = new RouteFilter();
    /**
     * Category whose routes are listed; read from the intent in onCreate and used for the title
     * and every list URL.
     */
    private HomeMiddleModel homeRouteModel;
    /**
     * Page name reported to the analytics agent on resume and pause.
     */
    private String pageName="05-cityxianlu";

    // Entry points for the listener classes, which cannot reach the private methods
    static void dispatchItemClick(RouteListActivity activity, View view) {
        activity.handleItemClick(view);
    }

    static void dispatchRequestRoutes(RouteListActivity activity, boolean refresh) {
        activity.requestRoutes(refresh);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_route_list);
        // Read before initViews, since setupActionBar and the request URLs use homeRouteModel.
        homeRouteModel=getIntent().getParcelableExtra("home_route_list");
        // Binding must come before initViews, which uses actionBar, mPullToRefreshView and
        // mLoadingProgress.
        ButterKnife.inject(this);

        initViews();
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }

    private void initData() {
        refreshRoutes();

    }

    private void initViews() {
        setupActionBar();
        setupRecyclerView();
        setupPullToRefresh();
    }
    private void setupActionBar(){
        actionBar.setTitle(homeRouteModel.getName());
        actionBar.getLeftButton().setImageResource(
                R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton()
                .setOnClickListener(this);
    }

    private void setupPullToRefresh(){
        mPullToRefreshView
                .setOnRefreshListener(new RouteListRefreshListener(this)
                );
        // BOTH allows pulling from the top and from the bottom, and both go to the one
        // RouteListRefreshListener.
        mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    final void refreshRoutes() {
        // Cancels queued requests tagged defaultClassName, the value each request below gets as
        // its last argument. This stops a late response from an earlier request from arriving
        // after the fresh one.
        RequestManager.getInstance().getQueue()
                .cancelAll(defaultClassName);

        requestRoutes(true);
    }

    /**
     * Builds the list URL from PAGE_SIZE, routeFilter's current offset and the category's type and
     * name. It then issues a GET parsed into RouteListResponse; success and failure go to listener
     * objects built with this activity.
     */
    void requestRoutes(boolean refresh) {
        String url = ServerAPI.RouteList.getUrl(
                PAGE_SIZE,
                routeFilter.getOffset(),
                homeRouteModel.getType(),
                homeRouteModel.getName());
        RequestManager.getInstance().request(
                Request.Method.GET,
                url,
                GuiderRouteModel.RouteListResponse.class,
                null,
                new RouteListLoadListener(this),
                new RouteListErrorListener(this), false, defaultClassName);

    }

    private void setupRecyclerView() {
        // The recycler view is the refreshable child of the pull-to-refresh widget.
        routeRecyclerView = (RecyclerView) mPullToRefreshView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        routeRecyclerView
                .setLayoutManager(layoutManager);

        routeAdapter = new RouteListAdapter(this);

        // Clicks on sub-views inside items go to RouteItemSubViewClickListener, which is built
        // with this activity.
        ItemClickSupport
                .addTo(routeRecyclerView)
                .setOnItemSubViewClickListener(
                        new RouteItemSubViewClickListener(this));

        routeRecyclerView
                .setAdapter(routeAdapter);

    }

    public void onRoutesLoaded(GuiderRouteModel.RouteListResponse response) {
        // Ends the pull animation first, so the widget resets even when response is null.
        mPullToRefreshView.onRefreshComplete();
        showRoutes(response);
    }

    private void showRoutes(GuiderRouteModel.RouteListResponse response) {
        // The spinner is hidden and the list shown before the null check, so a null response still
        // leaves the list visible rather than the spinner.
        mLoadingProgress.setVisibility(View.GONE);
        routeRecyclerView.setVisibility(View.VISIBLE);
        if (response == null) {
            return;
        }

        if (requestMode == 2) {
            // Only a response for offset 0 clears the list. A later page, or a response without
            // pagination, is appended to what is already shown.
            if (response.pagination != null
                    && response.pagination.offset == 0) {
                // remove all items in current list
                routeAdapter.setDataItems(null);
            }
            routeAdapter.getDataItems().addAll( response.list);
            routeAdapter.notifyDataSetChanged();
        } else {
            // Appends after the current last item; with 10 items held, the new page is inserted
            // from index 10.
            final int startItemPosition = routeAdapter
                    .getDataItems().size();
            routeAdapter
                    .getDataItems()
                    .addAll(startItemPosition, response.list);
            routeAdapter.notifyDataSetChanged();
        }

    }

    void handleItemClick(View v) {
        // The view's tag decides which model is available; at most one of mRoute and
        // mHomeRouteModel ends up non-null.
        GuiderRouteModel mRoute = null;
        HomeMiddleModel mHomeRouteModel = null;
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getTag() instanceof GuiderRouteModel) {
            mRoute = (GuiderRouteModel) v.getTag();
        } else if (v.getTag() instanceof HomeMiddleModel) {
            mHomeRouteModel = (HomeMiddleModel) v.getTag();
        }
        Intent intent = null;
        // Only the three ids below act; a tap on any other sub-view does nothing.
        switch (v.getId()) {
            // Avatar and route-item taps need a GuiderRouteModel tag; without one the tap is
            // logged and ignored.
            case R.id.riv_guide_avatar:
                if (mRoute == null) {
                    Logger.error("NULL mRoute");
                    return;
                }
                intent = new Intent(this,
                        GuiderDetailForWebActivity.class);
                intent.putExtra(
                        "extra_guider_id",
                        mRoute.guide_id);

                startActivity(intent);
                break;
            case R.id.ll_item_route:
                if (mRoute == null) {
                    Logger.error("NULL mRoute");
                    return;
                }
                intent = new Intent(this, RouteDetailForWebActivity.class);
                intent.putExtra(
                        "extra_route_cover",
                        mRoute.imgUrl);
                intent.putExtra(
                        "extra_route_id",
                        mRoute.route_id);
                intent.putExtra(
                        "extra_route_price",
                        mRoute.price);
                intent.putExtra(
                        "extra_route_title",
                        mRoute.title);
                intent.putExtra(
                        "extra_guider_id",
                        mRoute.guide_id);
                intent.putExtra(
                        "extra_route_discount",
                        mRoute.discountPrice);
                intent.putExtra(
                        "extra_route_activity",
                        mRoute.activityType);
                startActivity(intent);
                break;

            // A category tap opens another instance of this activity. The model goes under
            // "home_route_list", the key onCreate reads, so the new screen lists that category.
            case R.id.rl_classify_item:
                if (mHomeRouteModel == null) {
                    return;
                }
                ToastUtil
                        .show(this, "" + mHomeRouteModel.getName());
                intent = new Intent(this, RouteListActivity.class);
                intent.putExtra("home_route_list", mHomeRouteModel);
                startActivity(intent);
                break;
        }

    }



    @Override
    public void onClick(View v) {
        // Only the action bar's back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

}
