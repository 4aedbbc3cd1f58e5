/*
 * Feeds the guider home RecyclerView with a banner header built from a HomeBanner.BannerResponse,
 * then one row per Scenic. The header holder sets up an auto-scrolling, infinitely looping
 * BannerPagerAdapter whose ScrollPoints dots are kept in step by a GuiderBannerPageListener. Each
 * header bind pushes mHeader.list into that pager, rebuilds the dots and attaches click listeners
 * to three guider layouts. Each item bind tags the row with its Scenic, loads the cover through
 * RequestManager's Volley loader, shows or hides the video icon and sets the name and intro.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.kuloud.android.widget.recyclerview.BaseHeaderAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.HomeBanner;
import com.cyberia.tourDidi.model.Scenic;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.AutoScrollViewPager;
import com.cyberia.tourDidi.widget.ScrollPoints;

import java.util.List;

public class GuiderHomeAdapter extends BaseHeaderAdapter<HomeBanner.BannerResponse, Scenic> {

	private static final int bannerInterval = 2500;
	private final String logTag = "GuiderDetailAdapter";
	private Activity activity;
	private BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback;

	public GuiderHomeAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Fills the item list through the base class's setDataItems right after the one-argument
	 * constructor has run.
	 */
	public GuiderHomeAdapter(Activity activity, List<Scenic> dataItems) {
		this(activity);
		setDataItems(dataItems);
	}

	/**
	 * Only this constructor sets bannerCallback. The other two leave it null, and the header's
	 * BannerPagerAdapter then gets a null callback.
	 */
	public GuiderHomeAdapter(Activity activity, BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback) {
		this(activity);
		this.bannerCallback = bannerCallback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		Context context = parent.getContext();
		View itemView = LayoutInflater.from(context).inflate(R.layout.guider_home_fragment_header, parent, false);
		return new HomeHeaderHolder(itemView, this.bannerCallback);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		// Item rows inflate with the application context, while the header uses the parent's own
		// context.
		Context context = parent.getContext().getApplicationContext();
		View itemView = LayoutInflater.from(context).inflate(R.layout.guider_home_fragment_item, parent, false);
		return new HomeItemHolder(itemView);
	}

	@Override
	public void onBinderHeaderViewHolder(RecyclerView.ViewHolder holder) {
		HomeHeaderHolder headerHolder = (HomeHeaderHolder) holder;
		// This is the BannerPagerAdapter set in HomeHeaderHolder's constructor. Its items are
		// replaced by mHeader.list and the pager is told of the change. bannerCount and the dots
		// are then rebuilt from the new size; for example, a list of 4 gives 4 dots with dot 0
		// selected.
		BannerPagerAdapter adapter = (BannerPagerAdapter) headerHolder.bannerPager.getAdapter();
		if (adapter != null) {
			adapter.setItems(mHeader.list);
			headerHolder.bannerPager.notifyBannersChanged();
			headerHolder.bannerCount = mHeader.list.size();
			headerHolder.pointsView.initPoints(activity, headerHolder.bannerCount, 0);
		}
		// All three guider layouts are given position 0, so position alone does not tell them
		// apart.
		attachClickListener(headerHolder, headerHolder.firstGuiderLayout, 0);
		attachClickListener(headerHolder, headerHolder.secondGuiderLayout, 0);
		attachClickListener(headerHolder, headerHolder.thirdGuiderLayout, 0);
	}

	@Override
	public void onBinderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (mDataItems.size() <= position) {
			Logger.info(logTag, "[onBinderItemViewHolder] position out of bound");
			return;
		}
		Scenic scenic = mDataItems.get(position);
		if (scenic == null) {
			// Concatenating a null reference gives the text "null", so this path always logs
			// "comment: null".
			Logger.info(logTag, "[onBinderItemViewHolder] comment: " + scenic);
			return;
		}
		HomeItemHolder itemHolder = (HomeItemHolder) holder;
		// Tags the row and its cover with this Scenic so either view can hand it back through
		// getTag().
		itemHolder.bind(scenic);
		// The cover view cancels a recycled row's earlier load; an empty address shows the hint.
		itemHolder.coverImage.setDefaultImageResId(R.drawable.bg_banner_hint);
		itemHolder.coverImage.setErrorImageResId(R.drawable.bg_banner_hint);
		itemHolder.coverImage.setImageUrl(scenic.imageUrl, RequestManager.getInstance().getImageLoader());
		// A have_video of exactly 1 shows the icon and any other value hides it; both branches set
		// visibility because a recycled row may still carry the previous Scenic's state.
		if (scenic.have_video == 1) {
			itemHolder.recommendIcon.setVisibility(View.VISIBLE);
		} else {
			itemHolder.recommendIcon.setVisibility(View.GONE);
		}
		itemHolder.nameView.setText(scenic.name);
		itemHolder.routesView.setText(scenic.intro.trim());
		// In item rows only the cover image gets a click listener; the row view itself gets none
		// here.
		attachClickListener(itemHolder, itemHolder.coverImage, position);
	}

	class HomeHeaderHolder extends RecyclerView.ViewHolder {

		public AutoScrollViewPager bannerPager;
		public ScrollPoints pointsView;
		private LinearLayout firstGuiderLayout;
		private LinearLayout secondGuiderLayout;
		private LinearLayout thirdGuiderLayout;
		private TextView firstGuiderName;
		private TextView secondGuiderName;
		private TextView thirdGuiderName;
		private NetworkImageView firstGuiderImage;
		private NetworkImageView secondGuiderImage;
		private NetworkImageView thirdGuiderImage;

		public HomeHeaderHolder(View itemView, BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback) {
			super(itemView);
			this.bannerPager = (AutoScrollViewPager) itemView.findViewById(R.id.banner_pager);
			// Looping lets page positions grow past the banner count. GuiderBannerPageListener wraps
			// them back for the points.
			this.bannerPager.setAdapter(new BannerPagerAdapter<HomeBanner>(itemView.getContext(),
					BannerPagerAdapter.Scene.HOME).setInfiniteLoop(true).setCallback(bannerCallback));
			// Auto-scroll starts as soon as the holder is built, before the first bind fills the
			// adapter.
			this.bannerPager.setInterval(bannerInterval);
			this.bannerPager.startAutoScroll();
			this.pointsView = (ScrollPoints) itemView.findViewById(R.id.points);

			firstGuiderLayout = (LinearLayout) itemView.findViewById(R.id.home_id_first);
			secondGuiderLayout = (LinearLayout) itemView.findViewById(R.id.home_id_second);
			thirdGuiderLayout = (LinearLayout) itemView.findViewById(R.id.home_id_third);
			// Every guider layout holds the same child ids, so lookups are scoped to each layout;
			// itemView.findViewById would return the first match for all three.
			firstGuiderName = (TextView) firstGuiderLayout.findViewById(R.id.home_guide_name);
			secondGuiderName = (TextView) secondGuiderLayout.findViewById(R.id.home_guide_name);
			thirdGuiderName = (TextView) thirdGuiderLayout.findViewById(R.id.home_guide_name);

			firstGuiderImage = (NetworkImageView) firstGuiderLayout.findViewById(R.id.iv_cover_image);
			secondGuiderImage = (NetworkImageView) secondGuiderLayout.findViewById(R.id.iv_cover_image);
			thirdGuiderImage = (NetworkImageView) thirdGuiderLayout.findViewById(R.id.iv_cover_image);
			bannerPager.setOnPageChangeListener(pageChangeListener );
			// bannerCount is already set by its field initializer, so the dots start from the list
			// size at creation time with index 0 selected.
			pointsView.initPoints(activity, bannerCount, 0);
		}
		
		/**
		 * mHeader must already be set when the header holder is created. Each header bind reads
		 * the count again, so the points follow a changed banner list.
		 */
		int bannerCount = mHeader.list.size();
		/**
		 * Runs after super(itemView) but before the constructor body, while bannerPager and
		 * pointsView are still null; the listener gets this holder rather than those views.
		 */
		ViewPager.OnPageChangeListener pageChangeListener = new GuiderBannerPageListener(this);

	}

	class HomeItemHolder extends RecyclerView.ViewHolder {

		NetworkImageView coverImage;
		ImageView recommendIcon;
		TextView nameView;
		TextView routesView;

		public HomeItemHolder(View itemView) {
			super(itemView);
			this.coverImage = (NetworkImageView) itemView.findViewById(R.id.iv_cover_image);
			this.recommendIcon = (ImageView) itemView.findViewById(R.id.home_item_isrecommend);
			this.nameView = (TextView) itemView.findViewById(R.id.home_item_secnic_name);
			this.routesView = (TextView) itemView.findViewById(R.id.home_item_secnic_routes);
		}

		public void bind(Scenic item) {
			itemView.setTag(item);
			coverImage.setTag(item);
		}
	}

}
