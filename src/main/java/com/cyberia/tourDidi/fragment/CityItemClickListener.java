/*
 * Switches the landmark screen to the city tapped in the city popup. It shows the loading view,
 * empties the spot list, stores the tapped city's name on the fragment, writes it into the action
 * bar, closes the popup and reloads spots for that city.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.CityListAdapter;
import com.cyberia.tourDidi.model.CityDiscoverPop;

class CityItemClickListener
        implements ItemClickSupport.OnItemClickListener {
    final CityListLoadListener outer;
    final CityListAdapter adapter;

    CityItemClickListener(CityListLoadListener outer, CityListAdapter adapter) {
        this.outer = outer;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        this.outer.fragment.showView(BasePullToRefreshListFragment.ShowView.LOADING_VIEW);
        this.outer.fragment.spotAdapter.getDataItems().clear();
        this.outer.fragment.spotAdapter.notifyDataSetChanged();
        this.outer.fragment.cityName = ((CityDiscoverPop) this.adapter.getDataItems().get(position)).getName();
        this.outer.fragment.mActionBar.getLeftText().setText(this.outer.fragment.cityName);
        this.outer.fragment.cityPopup.dismiss();
        // Mode 2 makes onDataLoaded replace the adapter's items rather than append to them, which
        // matches the list cleared above.
        this.outer.fragment.loadSpots(this.outer.fragment.cityName, 2, false);
    }
}
