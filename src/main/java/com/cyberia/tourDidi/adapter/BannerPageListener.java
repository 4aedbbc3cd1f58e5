/*
 * Keeps the home banner's indicator dots in step with the pager by mapping each selected page onto
 * a dot of the shared BannerViewHolder.
 */
package com.cyberia.tourDidi.adapter;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    final HomeAdapter.BannerViewHolder bannerHolder;

    BannerPageListener(HomeAdapter.BannerViewHolder holder) {
        bannerHolder = holder;
    }

    @Override
    public void onPageSelected(int position) {
        // With a count of 3, position 7 gives dot 1; a zero count gives dot 0.
        int pointPosition = bannerHolder.pageCount == 0 ? 0 : position % bannerHolder.pageCount;
        bannerHolder.pagePoints.selectPoint(pointPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
