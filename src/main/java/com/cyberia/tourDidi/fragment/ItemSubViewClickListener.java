/*
 * Forwards taps on item sub-views to GuideHomeFragment.onItemViewClick, ignoring the row at
 * adapter position 0.
 */
package com.cyberia.tourDidi.fragment;

import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;

class ItemSubViewClickListener implements ItemClickSupport.OnItemSubViewClickListener {
    final GuideHomeFragment fragment;
    ItemSubViewClickListener(GuideHomeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Position 0 is never forwarded, so taps on the first row do nothing here.
        if (position >0) {
            this.fragment.onItemViewClick(v);
        }
    }
}
