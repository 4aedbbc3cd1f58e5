/*
 * Pages through a list of images in full screen. The list and the start index come from the
 * intent, and a missing list is replaced by an empty one. PreviewAdapter creates one ImageView per
 * page and loads it through the shared image loader, with memory and disk caching and one
 * placeholder for both loading and failure. GuidePreviewPageListener receives page changes, and
 * onItemChange writes the position into the action bar title.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.ArrayList;

/**
 * Full-screen pages of the images in "extra_image_data", starting at
 * "extra_image_preview_start_index"; the title shows the position.
 */
public class GuidePhotoPreviewActivity extends GuideBaseActivity {

    private ActionBar actionBar;
    private ArrayList<Image> images;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        images = getIntent().getParcelableArrayListExtra("extra_image_data");
        // An empty list keeps getCount and the title working; the title then reads "1/0".
        if (images == null) {
            images = new ArrayList<>();
        }
        // Defaults to the first page.
        int startIndex = getIntent().getIntExtra("extra_image_preview_start_index", 0);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_banner_hint)
                .showImageOnLoading(R.drawable.bg_banner_hint)
                .build();

        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(new GuidePreviewClick(this));

        ViewPager pager = (ViewPager) findViewById(R.id.vp_preview);
        pager.setAdapter(new PreviewAdapter());
        pager.setOnPageChangeListener(new GuidePreviewPageListener(this));
        pager.setCurrentItem(startIndex);
        // Called directly so the title is set before any page change is reported.
        onItemChange(startIndex);
    }

    /** Shows "position/count" in the title. */
    void onItemChange(int position) {
        // Positions are zero-based, so the third of five images shows "3/5".
        actionBar.setTitle((position + 1) + "/" + images.size());
    }

    /** One page per image, loaded from its path (a file or a web address). */
    class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GuidePhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Image image = images.get(position);
            // A local path takes priority; the web address is used only when imagePath is null.
            String uri = image.imagePath != null ? image.imagePath.toString() : image.new_str_img_url;
            ImageLoaderHolder.getInstance().getImageLoader().displayImage(uri, imageView, options);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, which is also the page's key.
            container.removeView((View) object);
        }
    }
}
