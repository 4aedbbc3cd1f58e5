/*
 * Page listener for the guide home banner that moves the indicator dot in a HomeHeaderHolder; the
 * scrolling callbacks are left empty.
 */
package com.cyberia.tourDidi.adapter;

import android.support.v4.view.ViewPager;

final class GuiderBannerPageListener implements ViewPager.OnPageChangeListener {
    /**
     * The holder's bannerCount is read on every selection, so a changed count applies without a
     * new listener.
     */
    final private GuiderHomeAdapter.HomeHeaderHolder holder;
    GuiderBannerPageListener(GuiderHomeAdapter.HomeHeaderHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Looping positions exceed the banner count, so they wrap. With 4 banners, position 9
        // selects point 1. A count of 0 gives point 0.
        holder.pointsView.selectPoint(holder.bannerCount == 0 ? 0 : position % holder.bannerCount);
    }
}
