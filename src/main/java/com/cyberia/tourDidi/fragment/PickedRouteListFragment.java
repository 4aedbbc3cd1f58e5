/*
 * Shows picked routes in a pull-to-refresh list and lets each one be put online, taken offline or
 * unclaimed. One PagedDataLoader reports pages to onDataLoaded, where mode 1 appends and any other
 * mode replaces. PickedRouteRefreshListener picks mode 2 for pull-down and mode 1 otherwise.
 * Tapping an item opens the route detail. Its manage button opens a bottom popup whose three
 * buttons share a RouteStatusClickListener, which posts the new status or, for unclaiming, first
 * asks for confirmation.
 */
package com.cyberia.tourDidi.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.RouteDetailForWebActivity;
import com.cyberia.tourDidi.adapter.PickedRouteListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.PickedRoute;
import com.cyberia.tourDidi.util.DensityUtil;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.BottomPopupWindow;
import com.cyberia.tourDidi.widget.ConfirmDialog2;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class PickedRouteListFragment extends BasePullToRefreshListFragment
        implements ItemClickSupport.OnItemSubViewClickListener, DataLoader.DataCallback<PickedRoute> {

    PickedRouteListAdapter routeAdapter;
    /**
     * Created on the first loadRoutes call and reused afterwards; its URL and cache setting are
     * fixed at that point.
     */
    private PagedDataLoader<PickedRoute> routeLoader;
    /**
     * The manage popup opened most recently; status clicks dismiss it.
     */
    private BottomPopupWindow managePopup;

    /**
     * Left empty because this list is not tied to a city.
     */
    @Override
    protected void loadCity() {

    }

    @Override
    protected void loadFirstPage() {
        showView(ShowView.LOADING_VIEW);
        loadRoutes(1);
    }

    /**
     * Mode 1 appends the page and any other mode replaces the list (see onDataLoaded); unlike
     * loadSpots, no earlier request is cancelled first.
     */
    void loadRoutes(int mode) {
        if (routeLoader == null) {

            routeLoader = new PagedDataLoader<PickedRoute>(mContext, PickedRoute.class);
            String url = ServerAPI.RouteUrls.PICKED_LIST;
            routeLoader.setUrl(url);
            routeLoader.setCacheEnabled(false);
        }
        routeLoader.load(this, mode);
    }

    @Override
    protected void setupPullToRefresh(PullToRefreshRecyclerView v) {
        v.setMode(PullToRefreshBase.Mode.BOTH);
        v.setOnRefreshListener(new PickedRouteRefreshListener(this));
    }

    @Override
    protected void setupRecyclerView(RecyclerView v) {
        v.setLayoutManager(new LinearLayoutManager(mActivity));
        v.setItemAnimator(new DefaultItemAnimator());
        int divider = DensityUtil.dpToPx(mActivity, 20.0F);
        // The same 20 dp value serves as the divider height and as the top spacing
        // RouteItemDecoration adds above every item but the first.
        v.addItemDecoration(new RouteItemDecoration(this, divider, divider));
        routeAdapter = new PickedRouteListAdapter(mActivity);
        v.setAdapter(routeAdapter);
        ItemClickSupport.addTo(v).setOnItemSubViewClickListener(this);
    }

    @Override
    protected void setupActionBar(ActionBar bar) {
        bar.setTitle(getResources().getString(R.string.received_route));
        bar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        bar.getRightTextView().setTextColor(mActivity.getResources().getColor(
                R.color.blue_text_color_selecter));
        // The back button click reaches onClick, which finishes the activity.
        bar.getLeftButton().setOnClickListener(this);
    }

    @Override
    protected void onReloadClick(View v) {
        showView(ShowView.LOADING_VIEW);
        loadRoutes(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_bar_left:
                mActivity.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        // Both handled sub-views are expected to carry their PickedRoute as the tag; clicks on any
        // other id do nothing after the cast.
        PickedRoute route = (PickedRoute) v.getTag();

        switch (v.getId()) {
            case R.id.rl_item_view:
                Intent intent = new Intent(mActivity, RouteDetailForWebActivity.class);
                intent.putExtra("extra_route_id", route.getId());
                startActivity(intent);
                break;
            case R.id.btn_manage:
                showManagePopup(route, position);
                break;
        }
    }

    private void showManagePopup(PickedRoute route, int position) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_manage_picked_route, null, false);

        // Full width with wrapped height, so the popup content spans the screen width at the
        // bottom.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        StatusBarHelper.getInstance().apply(contentView);
        // One listener serves all three buttons and tells them apart by view id.
        RouteStatusClickListener l = new RouteStatusClickListener(route, position);
        ButterKnife.findById(contentView, R.id.tv_online).setOnClickListener(l);
        ButterKnife.findById(contentView, R.id.tv_offline).setOnClickListener(l);
        ButterKnife.findById(contentView, R.id.tv_drop).setOnClickListener(l);
        // Reassigned on every open, so status clicks dismiss whichever popup was opened last.
        managePopup = new BottomPopupWindow(mActivity, contentView);
        managePopup.setCancelable(true);
        managePopup.setGravity(Gravity.BOTTOM);
        managePopup.setDimBackground(true);
        managePopup.show();
    }

    @Override
    public void onDataLoaded(PickedRoute result, int mode) {

        // Called first so the spinner stops even when the result is null.
        mPullView.onRefreshComplete();
        if (result != null) {
            if (result.list.size() > 0) {
                // Mode 1 appends and any other mode replaces. A pull-down (mode 2) that returns 3
                // routes, for example, leaves exactly those 3. An empty list shows the empty view
                // in any mode.
                if (mode == 1) {
                    routeAdapter.appendDataItems(result.list);
                } else {
                    routeAdapter.setDataItems(result.list);
                }
                showView(ShowView.PULL_VIEW);
            } else {
                showView(ShowView.EMPTY_VIEW);
            }
        } else {
            // A null result on an append load is shown to the user as no more data; on a replace
            // load it changes nothing.
            if (mode == 1) {
                ToastUtil.show(mActivity, getResources().getString(R.string.no_more_data));
            }
        }

    }

    @Override
    public void onDataError(int mode, VolleyError error) {
        mPullView.onRefreshComplete();
        // The reload view's click calls onReloadClick, which starts again from a mode 1 load.
        showView(ShowView.RELOAD_VIEW);
    }

    /**
     * Handles the manage popup's buttons for one route and its adapter position. It maps the
     * pressed button to a status code and refuses a code equal to the route's current showStatus.
     * Unclaiming asks for confirmation first, while online and offline changes are posted at once.
     */
    class RouteStatusClickListener implements View.OnClickListener {
        final PickedRouteListFragment fragment = PickedRouteListFragment.this;
        private PickedRoute route;
        int status;//0 下线 1上线 2取消认领
        int position;

        public RouteStatusClickListener(PickedRoute route, int position) {
            this.position = position;
            this.route = route;
        }

        @Override
        public void onClick(View v) {
            // status is a field, so it starts at 0 and keeps its last value across clicks; an
            // unmatched id leaves it unchanged.
            switch (v.getId()) {
                case R.id.tv_online://上线
                    status = 1;
                    break;
                case R.id.tv_offline://下线
                    status = 0;
                    break;
                case R.id.tv_drop://取消认领
                    status = 2;
                    break;
            }
            // Choosing the current status, such as online (1) for a route whose showStatus is
            // already 1, only shows a toast and leaves the popup open.
            if (status == route.getShowStatus()) {
                ToastUtil.show(mActivity, getResources().getString(R.string.state_consistency_not_change));
            } else {
                // Unclaiming closes the popup, then shows a confirm dialog titled with the route's
                // title; sending the request is left to CancelClaimConfirmListener.
                if (status == 2) {//取消认领，点击时显示的对话框
                    managePopup.dismiss();
                    ConfirmDialog2 dialog = new ConfirmDialog2(mActivity);
                    dialog.setCancelable(true);
                    dialog.setTitle(getResources().getString(R.string.doubt_cancel_claim));
                    dialog.setMessage(route.getTitle());
                    dialog.show();
                    dialog.setOnConfirmListener(new CancelClaimConfirmListener(this, dialog));
                } else {//上线或下线
                    // The request is sent before the popup is dismissed, and the popup closes
                    // without waiting for the response.
                    postStatus(status);
                    managePopup.dismiss();
                }
            }
        }

        /**
         * Posts the route id and the status code as form fields "id" and "type"; the success
         * listener is given the status that was sent.
         */
        void postStatus(final int status) {
            String url = ServerAPI.RouteUrls.CHANGE_STATUS;
            Map<String, String> params = new HashMap<String, String>();
            params.put("id", String.valueOf(route.getId()));
            params.put("type", String.valueOf(status));
            RequestManager.getInstance().request(Request.Method.POST, url,
                    ApiResponse.class, null,
                    new RouteStatusChangeListener(this, status),
                    new RouteStatusErrorListener(this), false, params, mContext);
        }
    }
}
