package com.cyberia.tourDidi.activity;

import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;

/**
 * Forwards a sub-view click; the position is ignored and the activity works from the view alone.
 */
class RouteItemSubViewClickListener implements ItemClickSupport.OnItemSubViewClickListener {
  final RouteListActivity routeListActivity;

  RouteItemSubViewClickListener(RouteListActivity routelistactivity) {
    routeListActivity = routelistactivity;
  }

  @Override
  public void onItemClick(View view, int position) {
    routeListActivity.handleItemClick(view);
  }
}
