/*
 * Feeds a RecyclerView with one header row described by a Spots object, then rows of
 * GuiderRouteModel routes, through BaseHeaderAdapter's header and item hooks. The header is
 * inflated from guide_destination_fragment_header and filled from mHeader with a colorized route
 * count, the title and a cover fetched by RequestManager's Volley image loader. A single
 * GuiderRouteItemAdapter made in the constructor both creates and fills the route rows. This class
 * checks the position and model, then passes each row's whole view and its clickableView to
 * attachClickListener.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.kuloud.android.widget.recyclerview.BaseHeaderAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.model.HomeBanner;
import com.cyberia.tourDidi.model.Spots;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.AutoScrollViewPager;

public class GuiderDestinationAdapter extends BaseHeaderAdapter<Spots, GuiderRouteModel> {

	private Activity activity;
	private BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback;
	private DisplayImageOptions imageOptions;
	private static final int pageInterval = 2500;
	private final String logTag = "GuiderDetailAdapter";
	/**
	 * One instance serves every route row: it builds holders in onCreateItemViewHolder and fills
	 * them in onBinderItemViewHolder.
	 */
	private GuiderRouteItemAdapter routeFactory;

	public GuiderDestinationAdapter(Activity activity) {
		this.activity = activity;
		// For universal-image-loader, bg_banner_hint stands in when the address is empty, when the
		// load fails and while loading, and results are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_banner_hint)
				.showImageOnFail(R.drawable.bg_banner_hint)
				.showImageOnLoading(R.drawable.bg_banner_hint).cacheOnDisk(true)
				.cacheInMemory(true).build();
		routeFactory = new GuiderRouteItemAdapter(activity);
	}

	public GuiderDestinationAdapter(Activity activity,
			BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback) {
		// Delegating first means imageOptions and routeFactory exist before the callback is
		// stored; the one-argument form leaves bannerCallback null.
		this(activity);
		this.bannerCallback = bannerCallback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		Context context = parent.getContext();
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.guide_destination_fragment_header, parent, false);
		return new DestinationHeaderHolder(itemView, this.bannerCallback);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		
		// viewType is ignored, so every item row comes from routeFactory whatever type the base
		// adapter asks for.
		return routeFactory.newViewHolder();
	}

	@Override
	public void onBinderHeaderViewHolder(final RecyclerView.ViewHolder holder) {
		DestinationHeaderHolder headerHolder = (DestinationHeaderHolder) holder;
		// No header yet (the first load failed): the list shows without one. route_num is turned
		// into a String and inserted into the special_hint text by colorize.
		if (mHeader == null) {
			return;
		}
		headerHolder.routesCountView.setText(ErrorHandler
				.colorize(activity.getResources().getString(R.string.special_hint),
						"ff0000", "dd", mHeader.route_num + ""));
		headerHolder.titleView.setText(mHeader.title);

		headerHolder.coverImageView.setAdjustViewBounds(true);
		// With a null or empty coverUrl no load starts, so a reused header keeps whatever its
		// cover showed before.
		if (!TextUtils.isEmpty(mHeader.coverUrl)) {
			headerHolder.coverImageView.setImageUrl(ErrorHandler.resolveImageUrl(mHeader.coverUrl), RequestManager.getInstance().getImageLoader());
			headerHolder.coverImageView.setDefaultImageResId(R.drawable.bg_banner_hint);
		} 
	}

	@Override
	public void onBinderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		
		// position indexes mDataItems directly: with 3 items, position 3 or more is logged and the
		// row is left unbound rather than throwing.
		if (mDataItems.size() <= position) {
			Logger.info(logTag, "[onBinderItemViewHolder] position out of bound");
			return;
		}
		
		GuiderRouteModel model = mDataItems.get(position);
		if (model == null) {
			return;
		}
		// The cast relies on each item holder having come from routeFactory.newViewHolder().
		GuiderRouteItemAdapter.GuiderRouteViewHolder itemHolder = (GuiderRouteItemAdapter.GuiderRouteViewHolder) holder;
		routeFactory.bindRoute(itemHolder, model);
		// The row and its clickableView are given the same position.
		attachClickListener(itemHolder, itemHolder.itemView, position);
		attachClickListener(itemHolder, itemHolder.clickableView, position);
	}

	/**
	 * Looks the header views up once per inflation; the cover is the view with id banner_pager,
	 * used here as a NetworkImageView.
	 */
	private class DestinationHeaderHolder extends RecyclerView.ViewHolder {

		public AutoScrollViewPager bannerPager;
		private TextView routesCountView;
		private TextView titleView;
		private NetworkImageView coverImageView;

		public DestinationHeaderHolder(View itemView,
				BannerPagerAdapter.BannerCallback<HomeBanner> bannerCallback) {
			super(itemView);
			routesCountView = (TextView) itemView
					.findViewById(R.id.nearby_rounts);
			titleView = (TextView) itemView
					.findViewById(R.id.title);
			coverImageView = (NetworkImageView) itemView
					.findViewById(R.id.banner_pager);
		}

	}

}
