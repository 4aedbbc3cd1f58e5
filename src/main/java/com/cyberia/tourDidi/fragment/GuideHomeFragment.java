/*
 * Home screen fragment that lists banners, a middle category list and a paged list of routes in
 * one RecyclerView with pull-to-refresh at both ends. reloadData cancels tagged requests and asks
 * LocationHelper for a position; GuideLocationCallback then sets the location fields and calls
 * loadBanners, loadMiddleList and loadRoutes, whose listener classes in this package write into
 * adapter, loadingView and pullToRefreshRecyclerView. Those fields are package-private so that the
 * listeners can reach them. Taps on items, banners, search and reload lead to detail, list and
 * search screens, and a city picked through onActivityResult replaces the location and reloads the
 * routes.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuiderDetailForWebActivity;
import com.cyberia.tourDidi.activity.RouteDetailForWebActivity;
import com.cyberia.tourDidi.activity.RouteListActivity;
import com.cyberia.tourDidi.activity.SearchGuideOrRouteActivity;
import com.cyberia.tourDidi.adapter.HomeAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.data.AppBootstrap;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.data.LocationHelper;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.City;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.model.HomeBanner;
import com.cyberia.tourDidi.model.HomeMiddleListModel;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.model.ScenicDetails;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.DensityUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ItemSpacingDecoration;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class GuideHomeFragment extends BaseFragment2 implements
        View.OnClickListener, DataLoader.DataCallback<GuiderRouteModel.RouteListResponse> {
    private final String TAG = "GuideHomeFragment";
    /**
     * Page name reported in the analytics page start and end calls.
     */
    private final String PAGE_NAME = "01-souye";
    /**
     * Request code matched in onActivityResult for the city picker result.
     */
    private static final int REQUEST_CODE_CITY = 4;
    /**
     * Page size given to the route loader.
     */
    private static final int PAGE_SIZE = 10;
    private ViewGroup rootView;
    private ImageView searchButton;
    private Activity mActivity;
    /**
     * Taken from the "extra_id" argument in onAttach and used only in log messages here.
     */
    private int cityId = -1;
    User user;

    /**
     * Fixed default coordinates used until a location arrives; GuideLocationCallback replaces both
     * location objects.
     */
    Location location = new Location(39.908815, 116.397228);
    Location currentLocation = new Location(39.908815, 116.397228);
    /**
     * Page index passed to routeLoader.load; PullRefreshListener sets it before each reload.
     */
    int page = 1;

    /**
     * RecyclerView 类容显示
     */
    private RecyclerView recyclerView;
    HomeAdapter adapter;

    // Loading and error view for pull to refresh view
    private View reloadView;
    /**
     * Loading spinner, shown at first and hidden once banners, routes or a route error arrive.
     */
    View loadingView;
    PullToRefreshRecyclerView pullToRefreshRecyclerView;

    // Location
    private LocationHelper locationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bootstraps app data and creates the location helper before onCreateView, because
        // reloadData needs locationHelper.
        AppBootstrap.init();
        locationHelper = new LocationHelper(getActivity().getApplicationContext());

        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Paired with ShareManager.onEnd in onDestroy.
        ShareManager.getInstance().onStart(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.guider_home_fragment, container, false);

        // initViews must run before reloadData, which uses pullToRefreshRecyclerView and adapter.
        initViews();
        reloadData();

        // The user is read after reloadData starts; GuideLocationCallback checks this field when
        // the location arrives.
        user = UserStore.getUser(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under PAGE_NAME; onPause ends it with the same name.
        com.umeng.analytics.MobclickAgent.onPageStart(PAGE_NAME);
    }

    @Override
    public void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd(PAGE_NAME);
        super.onPause();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Needs arguments to be set on the fragment; a missing "extra_id" makes Bundle.getInt
        // return 0.
        cityId = getArguments().getInt("extra_id");
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    /**
     * Full refresh: enables pulling from both ends, clears the banner header, drops the route
     * loader so that the next loadRoutes builds a new one, cancels the requests still tagged with
     * requestTag, and asks for a location whose callback starts all three loads.
     */
    final void reloadData() {
        pullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter.setHeader(null);
        routeLoader =null;
        RequestManager.getInstance().getQueue().cancelAll(requestTag);
        locationHelper.requestLocation(locationCallback, true, true);
    }

    private void initViews() {
        // Order matters: initLoadingViews sets the visibility of pullToRefreshRecyclerView, so it
        // must run after initPullToRefresh.
        initRecyclerView();
        initPullToRefresh();
        initLoadingViews();
    }

    private void initLoadingViews() {
        loadingView = rootView.findViewById(R.id.loading_progress);
        reloadView = rootView.findViewById(R.id.reload_view);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_home_search);

        reloadView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // Starts with only the spinner showing; the list becomes visible when data or a route
        // error arrives.
        pullToRefreshRecyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);

    }

    private void initPullToRefresh() {
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.pulltorefresh_twowayview);
        pullToRefreshRecyclerView.setOnRefreshListener(new PullRefreshListener(this));
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Items are spaced 1 dp apart, converted to pixels for the screen density.
        int margin = DensityUtil.dpToPx(getActivity(), 1.0F);
        ItemSpacingDecoration space = new ItemSpacingDecoration(margin);
        recyclerView.addItemDecoration(space);

        // Banner taps are sent through BannerClickListener and taps on item sub-views through
        // ItemSubViewClickListener.
        adapter = new HomeAdapter(getActivity(), new BannerClickListener(this));

        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(new ItemSubViewClickListener(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerScrollListener(this));
    }

    /**
     * Called on every scroll by RecyclerScrollListener; only attached holders of type TYPE_MIDDLE
     * get their background margin adjusted, and other view types are left alone.
     */
    void updateVisibleItems(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            switch (holder.getItemViewType()) {
                case HomeAdapter.TYPE_MIDDLE:
                    HomeAdapter.MiddleViewHolder middleViewHolder = (HomeAdapter.MiddleViewHolder) holder;
                    middleViewHolder.adjustBackgroundMargin();
                    break;
            }
        }
    }

    final void loadBanners() {
        // A banner failure goes to ScenicErrorListener, which replaces the whole list with the
        // reload view.
        final String url = ServerAPI.urls.bannerUrl;
        RequestManager.getInstance().request(Request.Method.GET, url, HomeBanner.BannerResponse.class,
                null, new BannerResponseListener(this), new ScenicErrorListener(this, url), true, requestTag);
    }

    final void loadMiddleList(){
        // Errors on the middle list are ignored by NoopErrorListener, so the screen keeps whatever
        // middle list it already had.
        String url=ServerAPI.urls.middleListUrl;
        RequestManager.getInstance().request(Request.Method.GET,url,HomeMiddleListModel.class,null
                ,new MiddleListResponseListener(this),new NoopErrorListener(this),true,requestTag);
    }

    PagedDataLoader<GuiderRouteModel.RouteListResponse> routeLoader;
    /**
     * Creates the loader only when none exists, so doRequest only matters right after reloadData
     * or a city change clears it. false enables the cache and true disables it; later calls reuse
     * the existing setting.
     */
    void loadRoutes(boolean doRequest) {
        if (routeLoader == null) {
            routeLoader = new PagedDataLoader<>(requestTag, GuiderRouteModel.RouteListResponse.class);
            String url = ServerAPI.urls.routeListUrl;
            routeLoader.setUrl(url);
            routeLoader.setPageSize(PAGE_SIZE);
            routeLoader.setCacheEnabled(!doRequest);
        }
        routeLoader.load(this, page);
    }

    @Override
    public void onDataLoaded(GuiderRouteModel.RouteListResponse response, int page) {
        pullToRefreshRecyclerView.onRefreshComplete();
        appendRoutes(response);
    }

    /**
     * A page with pagination offset 0 is treated as the first page and clears the old items first;
     * any other page is added after the existing ones. A null response only hides the spinner.
     */
    private void appendRoutes(GuiderRouteModel.RouteListResponse response) {
        loadingView.setVisibility(View.GONE);
        pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        if (response != null) {
            if (response.pagination != null && response.pagination.offset == 0) {
                adapter.setDataItems(null);
            }
            int origSize = adapter.getDataItems().size() + adapter.getMiddleList().size();
            adapter.getDataItems().addAll(response.list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDataError(int pageIndex, VolleyError error) {
        // After logging, the list stays visible with its current items instead of showing the
        // reload view, and ErrorHandler reports the error.
        Logger.info("Error loading scenic details comment for %d", cityId);
        pullToRefreshRecyclerView.onRefreshComplete();
        loadingView.setVisibility(View.GONE);
        pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
        ErrorHandler.handle(getActivity(), error);
    }

    final void showReloadView() {
        pullToRefreshRecyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
    }

    /**
     * Fast repeated taps are dropped. The view's tag decides which model is available: a
     * GuiderRouteModel for the route card and the avatar, or a HomeMiddleModel for a category
     * cell. The view id picks the screen.
     */
    void onItemViewClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        GuiderRouteModel item = null;
        HomeMiddleModel middleItem=null;
        if (view.getTag() instanceof GuiderRouteModel) {
            item = (GuiderRouteModel) view.getTag();
        }else if (view.getTag() instanceof HomeMiddleModel){
            middleItem=(HomeMiddleModel)view.getTag();
        }

        switch (view.getId()) {
            // Route detail gets the cover, id, price, title, guider id, discount and activity type
            // from the tapped route.
            case R.id.ll_item_route://详情页
                if (item == null) {
                    Logger.info("NULL mRoute");
                    return;
                }
                Intent intent = new Intent(getActivity(), RouteDetailForWebActivity.class);
                intent.putExtra("extra_route_cover", item.imgUrl);
                intent.putExtra("extra_route_id", item.route_id);
                intent.putExtra("extra_route_price", item.price);
                intent.putExtra("extra_route_title", item.title);
                intent.putExtra("extra_guider_id", item.guide_id);
                intent.putExtra("extra_route_discount", item.discountPrice);
                intent.putExtra("extra_route_activity", item.activityType);
                startActivity(intent);
                break;
            case R.id.riv_guide_avatar://导游详情
                if (item == null) {
                    Logger.info("NULL mRoute");
                    return;
                }
                Intent guiderIntent = new Intent(getActivity(), GuiderDetailForWebActivity.class);
                guiderIntent.putExtra("extra_route_cover", item.imgUrl);
                guiderIntent.putExtra("extra_route_id", item.route_id);
                guiderIntent.putExtra("extra_route_price", item.price);
                guiderIntent.putExtra("extra_route_title", item.title);
                guiderIntent.putExtra("extra_guider_id", item.guide_id);
                startActivity(guiderIntent);
                break;
            // Opens the route list filtered by the tapped category model; a click with no middle
            // model does nothing.
            case R.id.rl_classify_item://列表
                if (middleItem!=null) {
                    Intent routeListIntent = new Intent(getActivity(), RouteListActivity.class);
                    routeListIntent.putExtra("home_route_list",middleItem);
                    startActivity(routeListIntent);
                }
                break;
        }

    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // The left action bar text only shows a toast saying other areas are not open.
            case R.id.action_bar_left_text:
                showOtherAreasNotOpen();
                break;
            case R.id.reload_view:
                reloadData();
                break;
            case R.id.iv_home_search:
                Intent intent = new Intent(getActivity(), SearchGuideOrRouteActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void showOtherAreasNotOpen() {
        ToastUtil.show(mActivity, Toast.LENGTH_SHORT, getResources().getString(R.string.other_areas_not_open));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so a city change needs RESULT_OK and a
        // "citymode" extra.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CITY:
                City city = data.getParcelableExtra("citymode");
                if (city != null) {
                    cityId = 1;
                    // With no scenicDetails yet, only location takes the new coordinates and an
                    // empty ScenicDetails is created; otherwise the existing scenicDetails gets
                    // the city code, name and coordinates.
                    if (scenicDetails == null) {
                        location.latitude = city.location.latitude;
                        location.longitude = city.location.longitude;
                        scenicDetails = new ScenicDetails();
                    } else {
                        scenicDetails.city = city.code;
                        scenicDetails.cityZh = city.name;

                        scenicDetails.location.latitude = city.location.latitude;
                        scenicDetails.location.longitude = city.location.longitude;
                    }

                    currentLocation.latitude = city.location.latitude;
                    currentLocation.longitude = city.location.longitude;

                    currentLocation.city = city.name;
                    currentLocation.city_en = city.code;
                    // Clears the items and the loader, then loads again with the cache disabled,
                    // so routes for the new city come from the network.
                    adapter.setDataItems(null);
                    routeLoader=null;
                    loadRoutes(true);

                } else {
                    Logger.info("error onActivityResult, id = ", cityId);
                }
                break;
        }
    }

    /**
     * Created with the fragment, so the same callback object is passed to every location request.
     */
    LocationHelper.LocationCallback locationCallback = new GuideLocationCallback(this);

    @Override
    public void onDestroy() {
        if (locationHelper != null) {
            // Stops location updates so that no callback arrives after the fragment is destroyed.
            locationHelper.stop();
        }
        ShareManager.getInstance().onEnd();
        super.onDestroy();
    }

    /**
     * Reads ErrorHandler.cachedLocation, which GuideLocationCallback sets before calling this
     * method. The response only goes to CommentResponseListener for logging, and errors go to
     * ShowErrorListener.
     */
    void loadNearbyScenic(int cityId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", cityId + "");
        params.put("longitude", ErrorHandler.cachedLocation.longitude + "");
        params.put("latitude", ErrorHandler.cachedLocation.latitude + "");
        String url = ServerAPI.urls.nearbyScenicUrl;
        RequestManager.getInstance().request(url, ApiResponse.class, new CommentResponseListener(this),
                new ShowErrorListener(this), false, params, "");
    }
}
