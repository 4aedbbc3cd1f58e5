/*
 * Routes sub-view taps in the destination list to GuiderDestinationFragment: position 0 goes to
 * handleHomeClick, and any other position goes to handleRouteClick with the clicked view.
 */
package com.cyberia.tourDidi.fragment;

import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;

/**
 * Home item click listener implement.
 *
 */
class DestinationItemClickListener implements ItemClickSupport.OnItemSubViewClickListener {
    final GuiderDestinationFragment fragment;

    DestinationItemClickListener(GuiderDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View clickedView, int position) {
        if (position == 0) {
            fragment.handleHomeClick(clickedView);
        } else {
            fragment.handleRouteClick(clickedView);
        }
    }
}
