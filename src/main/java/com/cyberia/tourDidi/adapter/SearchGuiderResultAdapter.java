package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.model.GuiderRouteModel;

/**
 * Route search results (the screen keeps route pages in this adapter), in the shared route row.
 * Row and avatar clicks reach the screen.
 */
public class SearchGuiderResultAdapter extends AppendableAdapter<GuiderRouteModel> {

    private GuiderRouteItemAdapter routeItems;

    public SearchGuiderResultAdapter(Activity activity) {
        routeItems = new GuiderRouteItemAdapter(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return routeItems.newViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuiderRouteItemAdapter.GuiderRouteViewHolder viewHolder = (GuiderRouteItemAdapter.GuiderRouteViewHolder) holder;
        routeItems.bindRoute(viewHolder, mDataItems.get(position));
        attachClickListener(viewHolder, viewHolder.itemView, position);
        attachClickListener(viewHolder, viewHolder.clickableView, position);
    }
}
