/*
 * Shows search results for the text passed under SEARCH_KEY, either as routes or as guides, with
 * pull-to-refresh. loadResults picks the type: it lazily builds one PagedDataLoader per type, then
 * points the chosen loader at the search URL for type "0" or "1". For guides it also adds the
 * filter's query. Four state views (list, loading, empty, reload) share the screen, and
 * showStateView keeps one of them visible. The filter button's result is stored in guiderFilter,
 * and item taps open route or guide detail depending on resultType.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.SearchGuiderResultAdapter;
import com.cyberia.tourDidi.adapter.SearchRouteResultAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.model.GuiderModel;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

public class SearchGRResultActivity extends GuideBaseActivity implements
        View.OnClickListener, ItemClickSupport.OnItemSubViewClickListener {
    /**
     * Intent extra key for the search text; SearchGuideOrRouteActivity puts the trimmed keywords
     * or a tapped tag under it.
     */
    public static String SEARCH_KEY = "search_key";
    @InjectView(R.id.action_bar)
    ActionBar mActionBar;
    @InjectView(R.id.rg_result_type)
    RadioGroup mRgResultType;
    @InjectView(R.id.pulltorefresh_twowayview)
    PullToRefreshRecyclerView mPullView;

    @InjectView(R.id.loading_progress)
    View mLoadingView;
    @InjectView(R.id.empty_hint_view)
    View mEmptyView;
    @InjectView(R.id.reload_view)
    View mReloadView;
    @InjectView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Built in initViews from the pull widget and the three status views; it is null until then,
     * which showStateView checks.
     */
    private View[] stateViews;
    /* 结果种类：0为线路，1为导游 */
    int resultType = 0;

    /**
     * One adapter per result type, both created in setupRecyclerView.
     */
    SearchRouteResultAdapter routeResultAdapter;
    SearchGuiderResultAdapter guiderResultAdapter;
    /**
     * Created on the first loadResults that has a search key, then reused, so each type keeps its
     * own loader across loads.
     */
    PagedDataLoader<GuiderRouteModel.RouteListResponse> routeLoader;
    PagedDataLoader<GuiderModel.GuiderListResponse> guiderLoader;

    private String searchKey;
    /** Restricts the guide results; set by GuiderListFilterActivity. */
    private GuiderListFilterActivity.Filter guiderFilter;
    private String pageName = "29-sousuoresult  ";

    // Entry points for the listener classes, which cannot reach the private methods
    static void dispatchLoadResults(SearchGRResultActivity activity, int resultType, int page) {
        activity.loadResults(resultType, page);
    }

    static void dispatchShowStateView(SearchGRResultActivity activity, View stateView) {
        activity.showStateView(stateView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_g_r_result);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        ButterKnife.inject(this);

        // Reads the key before initViews, so its empty-view call does nothing here. When the key
        // is null, loadResults below shows the empty view instead.
        readIntentExtras();
        initViews();
        // The first load is routes, type 0, page 1.
        loadResults(0, 1);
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

    /**
     * The parameter resultType shadows the field, so loading one type does not by itself change
     * which type onItemClick and the reload button treat as current.
     */
    void loadResults(int resultType, int page) {
        // Without a search key nothing is requested and only the empty view shows.
        if (searchKey == null) {
            showStateView(mEmptyView);
        } else {
            if (guiderLoader == null) {
                guiderLoader = new PagedDataLoader<GuiderModel.GuiderListResponse>(
                        defaultClassName, GuiderModel.GuiderListResponse.class);
            }
            if (routeLoader == null) {
                routeLoader = new PagedDataLoader<GuiderRouteModel.RouteListResponse>(
                        defaultClassName, GuiderRouteModel.RouteListResponse.class);
            }
            if (resultType == 0) {
                loadRoutes(ServerAPI.Search.getResultUrl(searchKey, "0"),
                        page);
            } else {
                // Guide results add the filter's query to the URL; until a filter is confirmed,
                // the plain search URL is used.
                loadGuiders(ServerAPI.Search.getResultUrl(searchKey, "1")
                        + (guiderFilter == null ? "" : guiderFilter.toQuery()),
                        page);
            }
        }

    }

    private void loadRoutes(String url, int page) {
        routeLoader.setUrl(url);
        // Route results are fetched with caching off, while guide results are loaded with caching
        // on.
        routeLoader.setCacheEnabled(false);
        routeLoader.load(new SearchGRResultLoadListener(this), page);
    }

    private void loadGuiders(String url, int page) {
        guiderLoader.setUrl(url);
        guiderLoader.setCacheEnabled(true);
        guiderLoader.load(new SearchGuiderLoadListener(this), page);
    }

    private void initViews() {
        setupActionBar();
        setupPullRefresh();
        setupRecyclerView();
        setupListeners();
        // Built only after the views are set up, so the screen starts with just the loading view
        // visible.
        stateViews = new View[]{mPullView, mLoadingView, mEmptyView,
                mReloadView};
        showStateView(mLoadingView);
    }

    private void setupPullRefresh() {
        mPullView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullView.setOnRefreshListener(new SearchGRPullListener(
                this));
    }


    private void setupListeners() {
        // Changes on the result-type radio group go to SearchResultCheckListener, built with this
        // activity.
        mRgResultType.setOnCheckedChangeListener(new SearchResultCheckListener(this));
        mReloadView.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This activity itself receives item sub-view clicks in onItemClick.
        ItemClickSupport.addTo(mRecyclerView).setOnItemSubViewClickListener(
                this);
        routeResultAdapter = new SearchRouteResultAdapter(
                this);
        guiderResultAdapter = new SearchGuiderResultAdapter(
                this);
    }

    private void setupActionBar() {
        mActionBar.setTitle(getResources().getString(R.string.search_result));
        mActionBar.getLeftButton().setImageResource(
                R.drawable.ic_action_bar_back_selecter);
        mActionBar.getLeftButton().setVisibility(View.VISIBLE);
        mActionBar.getLeftButton().setOnClickListener(this);
        // The right text button opens the guide filter screen from onClick.
        mActionBar.getRightTextView().setText(R.string.filter);
        mActionBar.setRightTextVisible(true);
        mActionBar.getRightTextView().setOnClickListener(this);
    }

    /** A confirmed guide filter: the guide results are loaded again under it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the current filter and list untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        guiderFilter = (GuiderListFilterActivity.Filter) data.getSerializableExtra(GuiderListFilterActivity.EXTRA_FILTER);
        // The route adapter's items are cleared whichever type is showing.
        routeResultAdapter.setDataItems(null);
        // If guides are already showing, they are reloaded at once behind the loading view.
        // Otherwise the guide button is checked; RadioGroup.check notifies the group's change
        // listener when the selection changes.
        if (resultType == 1) {
            showStateView(mLoadingView);
            loadResults(1, 2);
        } else {
            mRgResultType.check(R.id.rb_result_guide);
        }
    }

    private void readIntentExtras() {
        searchKey = getIntent().getStringExtra(SEARCH_KEY);
        if (searchKey == null) {
            showStateView(mEmptyView);
        }
    }

    void showStateView(View stateView) {
        // The state views are not set up yet while the intent extras are read
        if (stateViews == null) {
            return;
        }
        // Matches by id, so the view matching stateView becomes visible and the others are hidden.
        // For example, showStateView(mLoadingView) hides the list, empty and reload views.
        for (View view : stateViews) {
            if (view.getId() == stateView.getId()) {
                stateView.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.action_bar_right_text:
                // Request code 1; the chosen filter comes back through onActivityResult.
                startActivityForResult(new Intent(this, GuiderListFilterActivity.class), 1);
                break;
            case R.id.reload_view:
                // Retries the current resultType, showing the loading view while the request runs.
                showStateView(mLoadingView);
                loadResults(resultType, 2);
                break;
        }

    }

    @Override
    public void onItemClick(View v, int position) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The field resultType decides how the tag is read: as a GuiderRouteModel for type 0, as a
        // GuiderModel otherwise.
        if (resultType == 0) {
            GuiderRouteModel mRoute = (GuiderRouteModel) v.getTag();
            if (mRoute == null) {
                Logger.error("NULL mRoute");
                return;
            }
            // Only the avatar and the route item act; other sub-view ids in a route row do
            // nothing.
            switch (v.getId()) {
                case R.id.riv_guide_avatar:
                    Intent intent = new Intent(this,
                            GuiderDetailForWebActivity.class);
                    intent.putExtra(
                            "extra_guider_id",
                            mRoute.guide_id);
                    startActivity(intent);
                    break;
                case R.id.ll_item_route:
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
            }

        } else {
            GuiderModel guideData = (GuiderModel) v
                    .getTag();
            if (guideData == null) {
                Logger.error("Null guideData");
                return;
            }
            // A guide row opens guide detail by the guide's id, whichever sub-view was tapped.
            final Intent intent = new Intent(this,
                    GuiderDetailForWebActivity.class)
                    .putExtra("extra_guider_id",
                            guideData.id);
            startActivity(intent);
        }

    }

}
