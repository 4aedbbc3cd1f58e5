/*
 * RecyclerView adapter over the CityDiscoverPop items that AppendableAdapter holds in mDataItems;
 * each row shows the item's getName() in tv_city_name.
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
import com.cyberia.tourDidi.model.CityDiscoverPop;

/**
 * City names in the discover page's city popup, one row each.
 */
public class CityListAdapter extends AppendableAdapter<CityDiscoverPop> {

    private Activity activity;

    public CityListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the row takes the RecyclerView's
        // layout params while RecyclerView adds it itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_city, viewGroup, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CityViewHolder) holder).nameView.setText(mDataItems.get(position).getName());
    }

    /**
     * Caches the name view so binding does not search the row each time.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}
