/*
 * Keeps the intro pager's dots and start button in step with the selected page. The dot at the
 * selected index is marked selected and every other dot is cleared. The start button is visible
 * only on the last page.
 */
package com.cyberia.tourDidi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideIntroActivity activity;

    IntroPageChangeListener(GuideIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        for (int i = 0; i < activity.dotsContainer.getChildCount(); i++) {
            if (i == index) {
                activity.dotsContainer.getChildAt(i).setSelected(true);
            } else {
                activity.dotsContainer.getChildAt(i).setSelected(false);
            }
        }
        // The last page is found from the dot count, so pages and dots must match one to one. With
        // 4 dots, index 3 shows the button and indexes 0 to 2 hide it.
        if (index == activity.dotsContainer.getChildCount() - 1) {
            activity.startButton.setVisibility(View.VISIBLE);
        } else {
            activity.startButton.setVisibility(View.GONE);
        }
    }

}
