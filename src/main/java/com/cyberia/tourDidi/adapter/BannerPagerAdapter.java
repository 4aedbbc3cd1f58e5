/*
 * Supplies banner ImageViews to a ViewPager from a list of items; the Scene decides how an item
 * gives its image address. The pager calls getCount, instantiateItem and destroyItem, and each
 * page view serves as its own key. A page's click listener reads the callback only when tapped, so
 * a callback set later still applies. Looping takes effect only with two or more items.
 */
package com.cyberia.tourDidi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.HomeBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of banner images. In loop mode the page count is unbounded and a position maps to banner
 * position % size. A tap on a page reports its banner to the callback.
 */
public class BannerPagerAdapter<T> extends PagerAdapter {

    /** Where the banners are shown, which decides how an item gives its image. */
    public enum Scene {
        HOME
    }

    /** Receives the banner that was tapped. */
    public interface BannerCallback<T> {
        void onBannerClick(T item);
    }

    private Context context;
    private Scene scene;
    /**
     * Never null: setItems replaces null with an empty list, so getCount always has a list to
     * read.
     */
    private List<T> items = new ArrayList<>();
    private boolean infiniteLoop;
    private BannerCallback<T> callback;
    private DisplayImageOptions options;

    public BannerPagerAdapter(Context context, Scene scene) {
        this.context = context;
        this.scene = scene;
        // Loading, failure and a missing address all show the bg_banner_hint placeholder; images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_banner_hint)
                .showImageOnLoading(R.drawable.bg_banner_hint)
                .showImageForEmptyUri(R.drawable.bg_banner_hint)
                .build();
    }

    /**
     * Setters return this so they can be chained after the constructor.
     */
    public BannerPagerAdapter<T> setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        return this;
    }

    public BannerPagerAdapter<T> setCallback(BannerCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // E.g. 3 items in loop mode report Integer.MAX_VALUE, while a single banner still reports
        // 1 and cannot be swiped past itself.
        return infiniteLoop && items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the looping position, e.g. 3 items and position 7 give item 1.
        final T item = items.get(position % items.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(imageUrl(item), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBannerClick(item);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private String imageUrl(T item) {
        switch (scene) {
            case HOME:
            default:
                // Every scene, through default, reads the item as a HomeBanner and uses its icon
                // field.
                return ((HomeBanner) item).icon;
        }
    }
}
