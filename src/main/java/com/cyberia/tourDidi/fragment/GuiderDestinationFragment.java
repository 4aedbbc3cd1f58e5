/*
 * Shows the routes for one scenic spot, with a banner header, pull-to-refresh, and taps that open
 * route or guider detail pages. onAttach reads the spot id and title, and onCreateView builds the
 * views, resets them with reload and sends the first request with loadDestinations(true). A
 * PagedDataLoader fetches Destiny pages. onDataLoaded passes each page to showDestinations, which
 * sets the banner as the adapter header and appends the route list. DestinationRefreshListener,
 * DestinationItemClickListener and HomeBannerClickListener feed gestures back into reload,
 * loadDestinations and the click handlers.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.CityListActivityGuide;
import com.cyberia.tourDidi.activity.GuiderDetailForWebActivity;
import com.cyberia.tourDidi.activity.RouteDetailForWebActivity;
import com.cyberia.tourDidi.adapter.GuiderDestinationAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.data.DataLoader.DataCallback;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Destiny;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

public class GuiderDestinationFragment extends BaseFragment implements View.OnClickListener, DataCallback<Destiny> {
    private final String fragmentName = "GuiderDetailFragment";
    private ActionBar actionBar;
    private ViewGroup rootView;

    private PullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;
    private GuiderDestinationAdapter adapter;
    private View loadingView;
    private View reloadView;

    private GuiderRouteModel route;

    /**
     * Null until loadDestinations first runs, and null again after each reload. Its URL and guest
     * flag are fixed when it is built.
     */
    private PagedDataLoader<Destiny> dataLoader;
    private final int cityRequestCode = 4;

    private int pageSize = 10;

    /**
     * Replaced in onAttach, where Bundle.getInt yields 0, not -1, if the argument is missing. This
     * id selects the destination URL.
     */
    private int spotId = -1;
    private String spotTitle = "";
    /**
     * Analytics page name that onResume opens and onPause closes.
     */
    private String pageName = "08-dibiaoxianlu";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ShareManager.getInstance().onStart(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.guide_destination_fragment, container, false);

        // initViews must come first, because reload uses the refresh view, list, adapter and
        // progress view that it sets up. reload sends nothing itself, so loadDestinations starts
        // the first request.
        initViews();
        reload();
        loadDestinations(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(pageName);

        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        spotId = getArguments().getInt("extra_spot_id");
        // A missing title key gives null here, and initActionBar then passes that null to
        // setTitle.
        spotTitle = getArguments().getString("extra_spot_title");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Puts the screen back into its loading state. Only pull-from-end is allowed, the list is
     * hidden behind the progress view, the banner header and rows are cleared, and the loader is
     * dropped so the next loadDestinations builds a new one. It sends no request itself.
     */
    final void reload() {
        pullToRefreshView.setMode(Mode.PULL_FROM_END);

        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);

        adapter.setHeader(null);
        adapter.setDataItems(null);
        dataLoader = null;

        // Cancels the requests queued under requestTag, so Volley does not deliver responses meant
        // for the dropped loader.
        RequestManager.getInstance().getQueue().cancelAll(requestTag);
    }

    private void initViews() {
        initActionBar();
        initRecyclerView();
        initRefresh();

        loadingView = rootView.findViewById(R.id.loading_progress);
        reloadView = rootView.findViewById(R.id.reload_view);
        reloadView.setOnClickListener(this);
    }

    private void initRefresh() {
        pullToRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.pulltorefresh_twowayview);
        pullToRefreshView.setOnRefreshListener(new DestinationRefreshListener(this));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives HomeBannerClickListener for banner taps, while sub-view taps in
        // rows go through DestinationItemClickListener, chosen by position.
        adapter = new GuiderDestinationAdapter(getActivity(), new HomeBannerClickListener(this));
        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(new DestinationItemClickListener(this));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    private void initActionBar() {
        actionBar = (ActionBar) rootView.findViewById(R.id.action_bar);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.setTitle(spotTitle);

        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getLeftText().setVisibility(View.GONE);
    }

    private void showReloadView() {
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
    }

    void loadDestinations(boolean asGuest) {
        // The progress view shows on every call, including pull-up loads. showDestinations or
        // onDataError hides it again.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // asGuest only counts when a new loader is built. While a loader exists, later calls keep
        // its guest flag and URL.
        if (dataLoader == null) {
            dataLoader = new PagedDataLoader<Destiny>(requestTag, Destiny.class);

            String url;
            url = ServerAPI.Guider.getDestinationUrl(spotId);

            dataLoader.setUrl(url);
            dataLoader.setAsGuest(asGuest);
        }
        // Page 1 is passed on every call, including pull-up loads.
        dataLoader.load(this, 1);
    }

    @Override
    public void onDataLoaded(Destiny destiny, int page) {
        // The refresh gesture ends before the views are updated, just as onDataError ends it on
        // failure.
        pullToRefreshView.onRefreshComplete();
        showDestinations(destiny);
    }

    @Override
    public void onDataError(int type, VolleyError volleyError) {
        pullToRefreshView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        ErrorHandler.handle(getActivity(), volleyError);
    }

    private void showDestinations(Destiny destiny) {
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (destiny != null && dataLoader != null && !dataLoader.getPagination().hasMore()) {
        }

        if (destiny != null) {
            // The header banner gets the pagination total as route_num; for example, a total of 23
            // sets banner.route_num to 23. Without pagination, the banner keeps its own value.
            if (destiny.pagination != null) {
                destiny.banner.route_num = destiny.pagination.total;
            }
            // The header is replaced on every page, so the banner from the latest response is the
            // one shown.
            adapter.setHeader(destiny.banner);
            // Offset 0 marks a first page, so the existing rows are cleared and replaced instead
            // of being followed by this page's list.
            if (destiny.pagination != null && destiny.pagination.offset == 0) {
                adapter.setDataItems(null);
            }
            adapter.appendDataItems(destiny.list);
            adapter.notifyDataSetChanged();
        }
    }

    void handleRouteClick(View clickedView) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        // The tag must be a GuiderRouteModel or the cast throws; a missing tag is only logged.
        route = (GuiderRouteModel) clickedView.getTag();
        if (route == null) {
            Logger.info("NULL mScenic");
            return;
        }

        switch (clickedView.getId()) {
            case R.id.ll_item_route:
                // The route detail screen gets the whole route, plus its id, title, price, cover,
                // discount and activity type as separate extras.
                Intent routeIntent = new Intent(getActivity(), RouteDetailForWebActivity.class);
                routeIntent.putExtra("extra_route", route);
                routeIntent.putExtra("extra_route_id", route.route_id);
                routeIntent.putExtra("extra_route_title", route.title);
                routeIntent.putExtra("extra_route_price", route.price);
                routeIntent.putExtra("extra_route_cover", route.imgUrl);
                routeIntent.putExtra("extra_route_discount", route.discountPrice);
                routeIntent.putExtra("extra_route_activity", route.activityType);
                startActivity(routeIntent);
                break;

            case R.id.riv_guide_avatar:
                // Tapping the avatar opens the guider detail page for the route's guide_id.
                Intent intent = new Intent(getActivity(), GuiderDetailForWebActivity.class);
                intent.putExtra("extra_guider_id", route.guide_id);
                startActivity(intent);
                break;

            default:

        }
    }

    @Override
    public void onClick(View clickedView) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (clickedView.getId()) {
            case R.id.action_bar_left:
                getActivity().finish();
                break;
            // Opens the city list and waits for a result under cityRequestCode.
            case R.id.action_bar_left_text:
                Intent intent = new Intent(getActivity(), CityListActivityGuide.class);
                startActivityForResult(intent, cityRequestCode);
                break;
            case R.id.reload_view:
                reload();
                break;
            default:

        }
    }

    void handleHomeClick(View clickedView) {
        // All three home items open the same guider detail screen without extras. Unlike the other
        // handlers, this one has no fast-click guard.
        switch (clickedView.getId()) {
            case R.id.home_id_first:
                startActivity(new Intent(getActivity(), GuiderDetailForWebActivity.class));
                break;
            case R.id.home_id_second:
                startActivity(new Intent(getActivity(), GuiderDetailForWebActivity.class));
                break;
            case R.id.home_id_third:
                startActivity(new Intent(getActivity(), GuiderDetailForWebActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        ShareManager.getInstance().onEnd();
        super.onDestroy();
    }
}
