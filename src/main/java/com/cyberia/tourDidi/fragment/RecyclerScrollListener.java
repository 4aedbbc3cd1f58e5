/*
 * Scroll listener that asks GuideHomeFragment to readjust its visible middle items after each
 * scroll movement.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final GuideHomeFragment fragment;

    RecyclerScrollListener(final GuideHomeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Runs on every scroll step, so updateVisibleItems should stay cheap.
        fragment.updateVisibleItems(recyclerView);
        super.onScrolled(recyclerView, dx, dy);
    }
}
