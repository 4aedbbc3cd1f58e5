/*
 * Builds the home screen list from three bands. Adapter position 0 is the auto-scrolling banner
 * header, and positions 1 to middleList.size() are category cards with a parallax background.
 * Every later position is a guide route bound through a helper GuiderRouteItemAdapter. View type,
 * holder creation and binding all use the same position split, and getItemCount adds the three
 * band sizes. Route data lives in mDataItems with a null placeholder at index 0 when the header is
 * on; getDataItems strips that placeholder, and the bind arithmetic relies on it.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.BaseHeaderAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.model.HomeBanner;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.widget.AutoScrollViewPager;
import com.cyberia.tourDidi.widget.ScrollPoints;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseHeaderAdapter<HomeBanner.BannerResponse, GuiderRouteModel> {

    private final String TAG = HomeAdapter.class.getSimpleName();
    /**
     * Passed to the banner pager's setInterval as the gap between automatic page turns.
     */
    private static final int AUTO_SCROLL_INTERVAL = 2500;
    private Activity activity;
    private boolean bannerEnabled = true;
    Location location;
    private GuiderRouteItemAdapter routeAdapter;
    private List<HomeMiddleModel> middleList;
    /**
     * Shared by all middle-card images: cached in memory and on disk, with the banner hint
     * drawable while loading, on failure and for an empty URL.
     */
    private DisplayImageOptions displayOptions;
    private BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback;

    public HomeAdapter(Activity activity) {
        this.activity = activity;
        this.routeAdapter = new GuiderRouteItemAdapter(activity);
        ensureMiddleList();
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_banner_hint)
                .showImageOnLoading(R.drawable.bg_banner_hint)
                .showImageForEmptyUri(R.drawable.bg_banner_hint)
                .build();
    }

    /**
     * The callback reaches each banner pager adapter only when the header holder is created, so it
     * must be set before then.
     */
    public HomeAdapter(Activity activity, BannerPagerAdapter.BannerCallback<HomeBanner> callback) {
        this(activity);
        this.bannerCallback = callback;
    }

    /**
     * Keeps middleList non-null, since item count, view type and binding all call size() on it.
     */
    private void ensureMiddleList() {
        if (middleList == null) {
            middleList = new ArrayList<>();
        }
    }

    public static final int TYPE_MIDDLE = 2;

    /**
     * Example with three middle cards: position 0 gives type 1, positions 1 to 3 give TYPE_MIDDLE,
     * and position 4 onward gives type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position >= 1 && position <= middleList.size()) {
            return TYPE_MIDDLE;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return onCreateHeaderViewHolder(viewGroup);
        } else if (viewType == TYPE_MIDDLE) {
            return createMiddleViewHolder(viewGroup);
        } else {
            return onCreateItemViewHolder(viewGroup, viewType);
        }
    }

    /**
     * Records the RecyclerView's height at creation time, which adjustBackgroundMargin later uses
     * as the list height.
     */
    private RecyclerView.ViewHolder createMiddleViewHolder(ViewGroup viewGroup) {
        int height = viewGroup.getHeight();
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_middle, null);
        MiddleViewHolder viewHolder = new MiddleViewHolder(view);
        viewHolder.setHeight(height);
        return viewHolder;
    }

    /**
     * With two middle cards and the placeholder at mDataItems index 0, position 3 maps to route
     * index 1, which is the first real route.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            onBinderHeaderViewHolder(holder);
        } else if (position >= 1 && position <= middleList.size()) {
            bindMiddleItem(holder, position - 1);
        } else {
            onBinderItemViewHolder(holder, position - middleList.size());
        }
    }

    private void bindMiddleItem(RecyclerView.ViewHolder holder, int position) {
        MiddleViewHolder middleViewHolder = (MiddleViewHolder) holder;
        // Runs before the image load so the background offset matches the card's current place.
        middleViewHolder.adjustBackgroundMargin();
        HomeMiddleModel model = middleList.get(position);
        middleViewHolder.bindModel(model);
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(model.getImage(), middleViewHolder.background, displayOptions);
        middleViewHolder.title.setText(model.getName());
        middleViewHolder.description.setText(String.format("%d条路线 · %d个达人", model.getRoute(), model.getGuide()));

        // position + 1 turns the middleList index back into the adapter position.
        attachClickListener(middleViewHolder, middleViewHolder.container, position + 1);
    }

    @Override
    public void onBinderHeaderViewHolder(RecyclerView.ViewHolder holder) {
        BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        BannerPagerAdapter adapter = (BannerPagerAdapter) bannerViewHolder.bannerPager.getAdapter();
        // The pager adapter is refreshed only when header data exists; otherwise the banner keeps
        // its current pages.
        if (adapter != null && mHeader != null && mHeader.list != null) {
            adapter.setItems(mHeader.list);
            // One page or none stops auto scroll, locks swiping and hides the dots; more pages
            // turn all three back on.
            if (mHeader.list.size() <= 1) {
                bannerViewHolder.bannerPager.stopAutoScroll();
                bannerViewHolder.bannerPager.setScrollEnabled(false);
                bannerViewHolder.pagePoints.setVisibility(View.GONE);
            } else {
                bannerViewHolder.bannerPager.setScrollEnabled(true);
                bannerViewHolder.pagePoints.setVisibility(View.VISIBLE);
                bannerViewHolder.bannerPager.startAutoScroll();
            }
        }
        if (mHeader != null && mHeader.list != null) {
            bannerViewHolder.pageCount = mHeader.list.size();
        }
        // The dots are rebuilt on every bind with the first one selected; pageCount keeps its
        // earlier value when the header has no list.
        bannerViewHolder.pagePoints.initPoints(activity, bannerViewHolder.pageCount, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guider_home_fragment_header, viewGroup, false);
        return new BannerViewHolder(view, bannerCallback);
    }

    /**
     * Every route row holder is built by routeAdapter, which also binds it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return routeAdapter.newViewHolder();
    }

    @Override
    public void onBinderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the route list are logged and skipped rather than throwing.
        if (mDataItems.size() <= position) {
            Logger.warn(TAG, "[onBinderItemViewHolder] position out of bound");
            return;
        }
        GuiderRouteItemAdapter.GuiderRouteViewHolder viewHolder = (GuiderRouteItemAdapter.GuiderRouteViewHolder) holder;
        GuiderRouteModel item = mDataItems.get(position);
        routeAdapter.bindRoute(viewHolder, item);
        // The whole row and its clickableView report the same position, so a listener tells them
        // apart by the view.
        attachClickListener(viewHolder, viewHolder.itemView, position);
        attachClickListener(viewHolder, viewHolder.clickableView, position);
    }

    @Override
    public int getItemCount() {
        // One header slot, plus the middle cards, plus the routes without the placeholder.
        return middleList.size() + 1 + getDataItems().size();
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public List<HomeMiddleModel> getMiddleList() {
        return middleList;
    }

    public void setMiddleList(List<HomeMiddleModel> list) {
        // list must be non-null. Its items take positions 1..list.size(); the count may change, so
        // the whole list is refreshed.
        this.middleList = list;
        notifyDataSetChanged();
    }

    @Override
    public void setDataItems(List<GuiderRouteModel> routeModels) {
        // A null list becomes an empty one so that the placeholder can still be inserted.
        if (routeModels == null) {
            routeModels = new ArrayList<>();
        }
        // The caller's list is kept, and with the header on the placeholder is inserted into it.
        mDataItems = routeModels;
        if (mHeaderEnable) {
            // A null placeholder occupies the header slot
            mDataItems.add(0, null);
        }
        // The count may change, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public void appendDataItems(List<GuiderRouteModel> list) {
        if (list != null && !list.isEmpty()) {
            // mDataItems still holds the placeholder, which stands for the header slot; with two
            // middle cards and [null, a, b], new rows start at adapter position 5.
            int position = middleList.size() + mDataItems.size();
            mDataItems.addAll(list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    @Override
    public List<GuiderRouteModel> getDataItems() {
        // When the placeholder is present, returns a view of mDataItems past it, so getItemCount
        // counts only real routes.
        return mDataItems.get(0) == null ? mDataItems.subList(1, mDataItems.size()) : mDataItems;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        public AutoScrollViewPager bannerPager;
        public ScrollPoints pagePoints;
        int pageCount;
        ViewPager.OnPageChangeListener pageListener = new BannerPageListener(this);
        public BannerViewHolder(View itemView, BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback) {
            super(itemView);
            bannerPager = (AutoScrollViewPager) itemView.findViewById(R.id.banner_pager);
            // Infinite looping lets page positions grow past the real count, and
            // BannerPageListener folds them back with a modulo.
            bannerPager.setAdapter(
                    new BannerPagerAdapter<HomeBanner>(itemView.getContext(),
                            BannerPagerAdapter.Scene.HOME)
                            .setInfiniteLoop(true)
                            .setCallback(bannerCallback)
            );
            bannerPager.setInterval(AUTO_SCROLL_INTERVAL);
            // Auto scroll starts as soon as the holder exists; header binding stops it again when
            // there is one page or none.
            bannerPager.startAutoScroll();
            pagePoints = (ScrollPoints) itemView.findViewById(R.id.points);
            bannerPager.setOnPageChangeListener(pageListener);
        }
    }

    public class MiddleViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView background;
        TextView title, description;
        /**
         * Height of the RecyclerView when this holder was created, read by adjustBackgroundMargin.
         */
        int height;

        public MiddleViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_classify_item);
            background = (ImageView) itemView.findViewById(R.id.iv_home_middle_bg);
            title = (TextView) itemView.findViewById(R.id.tv_home_middle_title);
            description = (TextView) itemView.findViewById(R.id.tv_home_middle_des);
            StatusBarHelper.getInstance().apply(description);
        }

        public void bindModel(HomeMiddleModel model) {
            // The model is tagged on the same container view that gets the click listener, so a
            // handler can read the card's data from it.
            container.setTag(model);
        }

        // Offsets the background image by the item's position for a parallax effect
        public void adjustBackgroundMargin() {
            // Example: list height 1000, card 400, background 600 and y 0 give parentViewHeight
            // 700, a factor of (200 - 500) / 700 + 1 ≈ 0.57, and a margin of 57 out of a possible
            // 0 to 200.
            int viewHeight = container.getHeight();
            int bgHeight = background.getHeight();
            int parentViewHeight = (getHeight() + viewHeight) / 2;
            float y = container.getY();
            // The factor runs from 0 when y equals minus the card height to 2 when y equals the
            // list height, so the margin stays between 0 and bgHeight minus viewHeight.
            int margin = (int) (((viewHeight / 2 + y - getHeight() / 2) / parentViewHeight + 1.0f) * ((bgHeight - viewHeight) / 2));
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) background.getLayoutParams();
            params.setMargins(0, -margin, 0, 0);
            background.setLayoutParams(params);
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
