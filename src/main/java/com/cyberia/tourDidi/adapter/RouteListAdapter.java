/*
 * Shows route models with a row layout and binding taken from GuiderRouteItemAdapter, which
 * creates the holders and fills each one from a GuiderRouteModel.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.model.GuiderRouteModel;

/**
 * Routes of one home entry, in the shared route row. Row and avatar clicks reach the list's
 * sub-view click listener.
 */
public class RouteListAdapter extends AppendableAdapter<GuiderRouteModel> {

    private GuiderRouteItemAdapter routeItems;

    public RouteListAdapter(Activity activity) {
        routeItems = new GuiderRouteItemAdapter(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return routeItems.newViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from routeItems.newViewHolder(). Listeners go on
        // both the row and clickableView, attached again on each bind with the current position.
        GuiderRouteItemAdapter.GuiderRouteViewHolder viewHolder = (GuiderRouteItemAdapter.GuiderRouteViewHolder) holder;
        routeItems.bindRoute(viewHolder, mDataItems.get(position));
        attachClickListener(viewHolder, viewHolder.itemView, position);
        attachClickListener(viewHolder, viewHolder.clickableView, position);
    }
}
