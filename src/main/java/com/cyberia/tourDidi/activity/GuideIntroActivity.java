/*
 * Shows a three-page swipeable introduction with one dot view per page, and closes itself when the
 * start button, the pager or the last page is tapped. onCreate builds every page view and dot
 * first, then hands the views to GuidePagerAdapter and attaches IntroPageChangeListener for page
 * changes. Pressing back ends the whole process, not just this screen.
 */
package com.cyberia.tourDidi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * App介绍界面
 */
public class GuideIntroActivity extends GuideBaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> pageViews;

    LinearLayout dotsContainer;
    View startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        StatusBarHelper.getInstance().apply(this.getWindow().getDecorView());

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        dotsContainer = (LinearLayout) findViewById(R.id.guide_dots);
        startButton = findViewById(R.id.guide_btn);

        initPages();

        viewPager.setOnClickListener(this);
        viewPager.setAdapter(new GuidePagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));

        startButton.setOnClickListener(this);
    }

    private void initPages() {
        pageViews = new ArrayList<>();
        // The page count comes only from this array. Adding a drawable adds both a page and a dot,
        // because the same length feeds initDots.
        int[] imageRes = { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };
        for (int i = 0; i < imageRes.length; i++) {
            pageViews.add(createPageView(imageRes[i]));
        }
        initDots(imageRes.length);
    }

    // 实例化小圆点
    private void initDots(int size) {
        for (int i = 0; i < size; i++) {
            dotsContainer.addView(createDotView());
        }
        // Marks the first dot selected. With an empty image array, getChildAt(0) returns null and
        // this line throws, so at least one image is required.
        dotsContainer.getChildAt(0).setSelected(true);
    }

    @SuppressLint("InflateParams")
    private View createDotView() {
        Context appContext = this.getApplicationContext();
        LayoutInflater mInflater = LayoutInflater.from(appContext);
        // The dot is inflated with a null parent, so its root layout attributes from XML are
        // dropped and addView later assigns the container's default layout params.
        return mInflater.inflate(R.layout.layout_dot, null);
    }

    @SuppressLint("InflateParams")
    private View createPageView(int resId) {
        Context appContext = this.getApplicationContext();
        LayoutInflater mInflater = LayoutInflater.from(appContext);
        // The page is inflated once, with the application context, and reused for the whole
        // lifetime of the pager.
        View v = mInflater.inflate(R.layout.item_guide, null);

        ImageView imageView = (ImageView) v.findViewById(R.id.iguide_img);
        imageView.setImageResource(resId);
        return v;
    }

    /**
     * A pager adapter that holds the intro activity, so the last page's click can close it.
     */
    abstract class IntroSkipListenerHost extends PagerAdapter {
        final GuideIntroActivity activity = GuideIntroActivity.this;
    }

    class GuidePagerAdapter extends IntroSkipListenerHost {

        /**
         * The same list the activity built. Views are reused and never recreated.
         */
        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem, so
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pre-built view must have no parent here. destroyItem removes it again, otherwise
            // adding it a second time would fail.
            container.addView(pageViews.get(position));

            // Only the last page, for example position 2 of 3, gets the skip click listener. It is
            // set again each time that page is instantiated.
            if (position == pageViews.size() - 1) {
                pageViews.get(position).setOnClickListener(new IntroSkipClickListener(GuidePagerAdapter.this));
            }

            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

    }

    /**
     * Every click routed here, whether from the start button or the pager, finishes the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_viewpager) {
            finish();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling finishes the activity, System.exit(0) ends the process.
        super.onBackPressed();
        System.exit(0);
    }
}
