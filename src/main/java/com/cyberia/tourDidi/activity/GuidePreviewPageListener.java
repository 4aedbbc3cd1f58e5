/*
 * Reports the pager position to the photo preview activity. onItemChange is called from
 * onPageScrolled, so it fires many times during a swipe with the first visible page's position,
 * not once per selected page.
 */
package com.cyberia.tourDidi.activity;

import android.support.v4.view.ViewPager;

class GuidePreviewPageListener implements ViewPager.OnPageChangeListener {

    final GuidePhotoPreviewActivity activity;

    GuidePreviewPageListener(final GuidePhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.onItemChange(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
