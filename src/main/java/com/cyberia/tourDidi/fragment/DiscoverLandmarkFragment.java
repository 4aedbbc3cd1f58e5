/*
 * Lists scenic spots for a city in a pull-to-refresh RecyclerView and lets the user switch cities
 * from a popup under the action bar. loadCity picks the located city or a default and requests the
 * city list, whose listeners either build cityPopup or set cityLoadFailed. loadFirstPage,
 * onReloadClick, the refresh listener and city taps all call loadSpots, which reuses one paged
 * loader and reports to onDataLoaded or onDataError. Mode 1 appends results and mode 2 replaces
 * them. The package-private fields are read and written by the listener classes in this package.
 */
package com.cyberia.tourDidi.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.DividerItemDecoration;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.DiscoverMyLocActivity;
import com.cyberia.tourDidi.activity.GuiderDestinationActivity;
import com.cyberia.tourDidi.adapter.SpotListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.CityDiscoverPop;
import com.cyberia.tourDidi.model.DiscoverPointV3;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.model.SpotListResult;
import com.cyberia.tourDidi.util.DensityUtil;
import com.cyberia.tourDidi.util.LocationHelper;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

/**
 * 地标发现 以景点和城市作为lbs
 */
public class DiscoverLandmarkFragment extends BasePullToRefreshListFragment
        implements ItemClickSupport.OnItemSubViewClickListener, DataLoader.DataCallback<SpotListResult> {

    /**
     * Shared with CityItemClickListener, which clears it before loading a newly chosen city.
     */
    SpotListAdapter spotAdapter;
    private PagedDataLoader<SpotListResult> spotLoader;
    /**
     * Null until a city list loads with at least one city; onClick checks for null before toggling
     * it.
     */
    PopupWindow cityPopup;
    /**
     * City whose spots are requested and whose name the action bar shows; set by loadCity and by
     * city taps.
     */
    String cityName;
    /**
     * Set by CityListErrorListener and cleared by CityListLoadListener; while it is true, the
     * action bar tap re-requests the city list.
     */
    boolean cityLoadFailed;
    /**
     * Page name reported to the Umeng analytics start and end calls in onResume and onPause.
     */
    private String pageName = "02-faxian";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container,
                savedInstanceState);
    }

    @Override
    protected void loadCity() {
        Location loc = LocationHelper.getLocation(mActivity);
        // A null or empty located city falls back to the default city string, so the spot URL is
        // built from a real name.
        if (TextUtils.isEmpty(loc.city)) {
            cityName = getResources().getString(R.string.home_defaulst_city);
        } else {
            cityName = loc.city;
        }
        loadCityList();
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

    @Override
    protected void loadFirstPage() {
        // The loading view covers the list until onDataLoaded or onDataError switches to another
        // view.
        showView(ShowView.LOADING_VIEW);
        // load spots
        loadSpots(cityName, 1, false);
    }

    @Override
    protected void setupPullToRefresh(PullToRefreshRecyclerView v) {

        // BOTH allows pulling down to reload and pulling up for more; LandmarkRefreshListener maps
        // each direction to a loader mode.
        v.setMode(PullToRefreshBase.Mode.BOTH);
        v.setOnRefreshListener(new LandmarkRefreshListener(this, v));
    }

    @Override
    protected void setupRecyclerView(RecyclerView v) {

        spotAdapter = new SpotListAdapter((FragmentActivity) mActivity);
        v.setAdapter(spotAdapter);
        v.addItemDecoration(new DividerItemDecoration(
                DensityUtil.dpToPx(mActivity, 1.0F)));
        v.setLayoutManager(new LinearLayoutManager(mActivity));
        // Sub-view clicks arrive in onItemClick, which dispatches on the clicked view's tag.
        ItemClickSupport.addTo(v).setOnItemSubViewClickListener(this);
    }

    @Override
    protected void setupActionBar(ActionBar bar) {
        bar.setTitle(getResources().getString(R.string.landmark));
        bar.getLeftText().setText(cityName);
        setActionBarArrow(bar, R.drawable.arrow_down);
        bar.getLeftText().setCompoundDrawablePadding(10);
        bar.getLeftText().setGravity(Gravity.CENTER_VERTICAL);
        // The fragment handles this click itself in onClick.
        bar.getLeftText().setOnClickListener(this);
        bar.getLeftText().setVisibility(View.VISIBLE);
    }

    /**
     * Puts the given arrow drawable to the right of the action bar's left text; it points up while
     * the city popup is open and down after it closes.
     */
    void setActionBarArrow(ActionBar bar, int res) {
        Drawable drawable = mActivity.getResources().getDrawable(res);
        if (drawable != null) {
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bar.getLeftText().setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void onReloadClick(View v) {
        showView(ShowView.LOADING_VIEW);
        loadSpots(cityName, 1, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_bar_left_text:

                // After a failed city-list request the tap retries the request instead of showing
                // a popup, because no popup exists until a list loads.
                if (cityLoadFailed) {
                    loadCityList();
                    break;
                }

                if (cityPopup != null) {

                    // Opening flips the arrow up here, and the dismiss listener flips it back, so
                    // the dismiss branch needs no arrow change.
                    if (cityPopup.isShowing()) {
                        cityPopup.dismiss();
                    } else {
                        setActionBarArrow(mActionBar, R.drawable.arrow_up);
                        cityPopup.showAsDropDown(mActionBar);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void loadCityList() {
        String url = ServerAPI.CityUrls.LIST;
        // Both listeners write this fragment's fields: success builds cityPopup and failure sets
        // cityLoadFailed.
        RequestManager.getInstance().request(Request.Method.GET, url,
                CityDiscoverPop.CityList.class, null,
                new CityListLoadListener(this), new CityListErrorListener(this), true,
                null, mContext);
    }

    /**
     * Keeps a single paged loader; page size 10 and the cache flag are set only when it is first
     * created, so the cache argument of later calls has no effect. Any request in flight is
     * cancelled before the loader is pointed at the new city's URL.
     */
    final void loadSpots(String cityName, int mode, boolean cache) {
        if (spotLoader == null) {

            spotLoader = new PagedDataLoader<SpotListResult>(mContext, SpotListResult.class);
            spotLoader.setPageSize(10);
            spotLoader.setCacheEnabled(cache);
        } else {
            spotLoader.cancel();
        }
        spotLoader.setUrl(ServerAPI.SpotUrls.listByCity(cityName));
        spotLoader.load(this, mode);
    }

    @Override
    public void onDataLoaded(SpotListResult result, int mode) {

        // A null result changes no view but still stops the refresh animation below.
        if (result != null) {
            if (result.list.size() > 0) {
                // Mode 2 (pull-down or city change) replaces the list and mode 1 (first load,
                // reload or pull-up) appends; an empty page shows the empty view in either mode.
                if (mode == 2) {
                    spotAdapter.setDataItems(result.list);
                } else if (mode == 1) {
                    spotAdapter.appendDataItems(result.list);
                }
                showView(ShowView.PULL_VIEW);
            } else {
                showView(ShowView.EMPTY_VIEW);
            }
        }

        // Runs on every path so the pull-to-refresh header or footer stops spinning.
        mPullView.onRefreshComplete();
    }

    @Override
    public void onDataError(int mode, VolleyError error) {

        // Any load failure shows the reload view, whose click leads to onReloadClick.
        showView(ShowView.RELOAD_VIEW);
        mPullView.onRefreshComplete();
    }

    @Override
    public void onItemClick(View v, int position) {

        // Item views carry their data in the tag: the string "map" opens the my-location screen, a
        // DiscoverPointV3 opens its spot detail, and any other tag does nothing.
        if (v.getTag() == null) {
            Logger.info("has no data in position %d", position);
        } else {
            if (v.getTag() instanceof String) {
                if (v.getTag().toString().equals("map")) {
                    startActivity(new Intent(mActivity, DiscoverMyLocActivity.class));
                }
            } else if (v.getTag() instanceof DiscoverPointV3) {
                openSpotDetail((DiscoverPointV3) v.getTag());
            }
        }
    }

    private void openSpotDetail(DiscoverPointV3 item) {

        Intent intent = new Intent(getActivity(), GuiderDestinationActivity.class);
        intent.putExtra("extra_spot_id", item.getId());
        intent.putExtra("extra_spot_title", item.getName());
        startActivity(intent);
    }

}
