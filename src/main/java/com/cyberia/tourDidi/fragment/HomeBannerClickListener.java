/*
 * Passed to GuiderDestinationAdapter as its banner callback on behalf of
 * GuiderDestinationFragment. onBannerClick has an empty body, so banner taps that reach it do
 * nothing.
 */
package com.cyberia.tourDidi.fragment;

import com.cyberia.tourDidi.adapter.BannerPagerAdapter.BannerCallback;
import com.cyberia.tourDidi.model.HomeBanner;

/**
 * Home banner click listener implement.
 *
 */
class HomeBannerClickListener implements BannerCallback<HomeBanner>{
    final GuiderDestinationFragment fragment;

    HomeBannerClickListener(GuiderDestinationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(HomeBanner banner) {
    }

}
