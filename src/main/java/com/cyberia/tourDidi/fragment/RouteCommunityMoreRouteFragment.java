/*
 * Shows the community route list in a RecyclerView with an empty-state hint. The view and adapter
 * are set up once in onCreateView, while onResume sends a GET for the whole list each time the
 * fragment resumes. onResponse then replaces the adapter's items and toggles the hint. A tap looks
 * up the route at that position and opens PickCommunityRouteActivity with the route's id, while
 * fast repeat taps are dropped; request errors go to ErrorHandler.
 */
package com.cyberia.tourDidi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.PickCommunityRouteActivity;
import com.cyberia.tourDidi.adapter.RouteListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * "More routes" in the route community: the community routes the guide has not claimed, loaded
 * again each time the screen comes back; a tap opens the claim screen.
 */
public class RouteCommunityMoreRouteFragment extends BaseFragment implements
        ItemClickSupport.OnItemSubViewClickListener, Response.Listener<GuiderRouteModel.RouteListResponse>,
        Response.ErrorListener {

    private RouteListAdapter routeAdapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_community_more, container, false);
        emptyView = view.findViewById(R.id.empty_hint_view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        routeAdapter = new RouteListAdapter(getActivity());
        recyclerView.setAdapter(routeAdapter);
        // ItemClickSupport reports taps on rows to onItemClick below, with the fragment itself
        // acting as the listener.
        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView means the list is fetched again whenever the
        // fragment comes back to the foreground, for example after the claim screen closes; this
        // fragment is both the success and the error listener.
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.RouteUrls.COMMUNITY_LIST,
                GuiderRouteModel.RouteListResponse.class, null, this, this, false, requestTag);
    }

    @Override
    public void onResponse(GuiderRouteModel.RouteListResponse response) {
        // The reply's list replaces the current items outright; its pagination is not read, so
        // nothing is appended.
        routeAdapter.setDataItems(response.list);
        // The hint is checked after the replacement, so it shows exactly when the adapter is left
        // with zero items and hides otherwise.
        emptyView.setVisibility(routeAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps that ClickUtil judges too soon after the previous one are dropped, so one double
        // tap does not open the claim screen twice.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // The position indexes the adapter's current items, which are the list last set by
        // onResponse.
        GuiderRouteModel route = routeAdapter.getDataItems().get(position);
        // route_id is an int but is sent as a String under "extra_id", so the claim screen has to
        // read a string extra; for example, route 42 arrives as "42".
        startActivity(new Intent(getActivity(), PickCommunityRouteActivity.class)
                .putExtra("extra_id", String.valueOf(route.route_id)));
    }
}
