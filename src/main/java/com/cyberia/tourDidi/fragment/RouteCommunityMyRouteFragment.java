/*
 * Shows a clickable count of claimed routes. onCreateView finds the text view, registers a
 * PickedRouteCountReceiver on the host activity and asks for the count. Each broadcast with the
 * receiver's action calls loadCount again, and onDestroyView unregisters the receiver, so the
 * registration lasts exactly as long as the view. The count is read from the pagination total of a
 * one-item page, and tapping the count opens PickedRouteListActivity.
 */
package com.cyberia.tourDidi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.PickedRouteListActivity;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.PickedRoute;
import com.cyberia.tourDidi.util.ErrorHandler;

/**
 * "My routes" in the route community: how many routes the guide has claimed, kept up to date by
 * the claim broadcast; a tap opens the claimed routes.
 */
public class RouteCommunityMyRouteFragment extends BaseFragment implements View.OnClickListener,
        Response.Listener<PickedRoute>, Response.ErrorListener {

    TextView pickedCountTv;
    /**
     * Kept as a field so onDestroyView can unregister the same instance that onCreateView
     * registered.
     */
    private PickedRouteCountReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_community_my, container, false);
        pickedCountTv = (TextView) view.findViewById(R.id.tv_picked_count);
        pickedCountTv.setOnClickListener(this);
        receiver = new PickedRouteCountReceiver(this);
        IntentFilter filter = new IntentFilter(PickedRouteCountReceiver.ACTION);
        // From Android 14 on, a receiver of the app's own broadcasts must say it is not exported.
        if (Build.VERSION.SDK_INT >= 33) {
            // The receiver is registered on the activity, not the fragment, so the activity holds
            // it until onDestroyView removes it.
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        // The first load runs after registration, so a claim broadcast that arrives while this
        // request is in flight still triggers another load.
        loadCount();
        return view;
    }

    @Override
    public void onDestroyView() {
        // This must pair with the registration in onCreateView; Android throws
        // IllegalArgumentException when asked to unregister a receiver that is not registered.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /** The total of the claimed routes' first page. */
    void loadCount() {
        // Offset 0 and limit 1 keep the reply to at most one route, while pagination.total still
        // carries the full count; for example, with 7 claimed routes the reply holds one item and
        // a total of 7.
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.RouteUrls.PICKED_LIST + "?offset=0&limit=1",
                PickedRoute.class, null, this, this, false, requestTag);
    }

    @Override
    public void onResponse(PickedRoute response) {
        // The total is formatted into the picked_route_count string resource, which must take one
        // argument.
        pickedCountTv.setText(getString(R.string.picked_route_count, response.pagination.total));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handle(getActivity(), error);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), PickedRouteListActivity.class));
    }
}
