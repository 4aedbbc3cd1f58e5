/*
 * Lists the routes the guide has claimed, each row showing the route title and an online or
 * offline label. Binding gives the row and its manage button the same PickedRoute as tag and the
 * same bound position, so a click handler can get the route from whichever of the two views was
 * tapped.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.PickedRoute;

/**
 * Claimed routes: title, online or offline, and the manage button. The row (rl_item_view) and the
 * button (btn_manage) carry the route as tag and reach the list's sub-view click listener.
 */
public class PickedRouteListAdapter extends AppendableAdapter<PickedRoute> {

    private Activity activity;

    public PickedRouteListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PickedRouteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_picked_route, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PickedRouteViewHolder viewHolder = (PickedRouteViewHolder) holder;
        PickedRoute route = mDataItems.get(position);
        viewHolder.itemView.setTag(route);
        viewHolder.manageButton.setTag(route);
        viewHolder.titleView.setText(route.getTitle());
        // Only a showStatus of 1 counts as online; every other value, 0 included, shows the
        // offline label.
        viewHolder.statusView.setText(route.getShowStatus() == 1 ? R.string.route_online : R.string.route_offline);
        // Both views get the listener again on every bind with the position just bound, because
        // holders are recycled across rows.
        attachClickListener(viewHolder, viewHolder.itemView, position);
        attachClickListener(viewHolder, viewHolder.manageButton, position);
    }

    /**
     * Looks up the three child views once for each inflated row.
     */
    static class PickedRouteViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView statusView;
        View manageButton;

        PickedRouteViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_route_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_route_status);
            manageButton = itemView.findViewById(R.id.btn_manage);
        }
    }
}
