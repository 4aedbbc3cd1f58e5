/*
 * Not a RecyclerView adapter itself: list adapters call newViewHolder to create a route row and
 * bindRoute to fill it from a GuiderRouteModel. The two option sets give cover and avatar their
 * own placeholders, and both cache in memory and on disk. Images load through the shared
 * ImageLoaderHolder loader.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.GuiderRouteModel;

/**
 * Builds and binds the route row shared by the route lists: cover, title, price and the guide's
 * avatar. The row (ll_item_route) and the avatar (riv_guide_avatar) carry the route as tag.
 */
public class GuiderRouteItemAdapter {

    private Activity activity;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions avatarOptions;

    public GuiderRouteItemAdapter(Activity activity) {
        this.activity = activity;
        coverOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_banner_hint)
                .showImageOnLoading(R.drawable.bg_banner_hint)
                .showImageForEmptyUri(R.drawable.bg_banner_hint)
                .build();
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_avata_hint)
                .showImageOnLoading(R.drawable.bg_avata_hint)
                .showImageForEmptyUri(R.drawable.bg_avata_hint)
                .build();
    }

    public GuiderRouteViewHolder newViewHolder() {
        // Inflated with no parent, so the params are set here: full width and content height
        // within a RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_guider_route, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GuiderRouteViewHolder(view);
    }

    /**
     * A discounted route (activityType != 0 with a discount price) shows the discount price.
     */
    public void bindRoute(GuiderRouteViewHolder holder, GuiderRouteModel route) {
        // Both tags hold the route, so a row click or an avatar click can read it from the view.
        holder.itemView.setTag(route);
        holder.clickableView.setTag(route);
        holder.titleView.setText(route.title);
        // E.g. activityType 1 with discountPrice "88" and price "100" shows "88"; activityType 0,
        // or an empty discount price, shows "100".
        String price = route.activityType != 0 && !TextUtils.isEmpty(route.discountPrice)
                ? route.discountPrice : route.price;
        // When the chosen price is empty, the unknown text is shown without the element suffix.
        holder.priceView.setText(TextUtils.isEmpty(price)
                ? activity.getString(R.string.unknown) : price + activity.getString(R.string.element));
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(route.imgUrl, holder.coverView, coverOptions);
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(route.guide_avatar, holder.clickableView, avatarOptions);
    }

    /** Views of one route row; clickableView is the guide's avatar. */
    public static class GuiderRouteViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code outside the package can attach the avatar's click listener.
         */
        public ImageView clickableView;
        ImageView coverView;
        TextView titleView;
        TextView priceView;

        public GuiderRouteViewHolder(View itemView) {
            super(itemView);
            clickableView = (ImageView) itemView.findViewById(R.id.riv_guide_avatar);
            coverView = (ImageView) itemView.findViewById(R.id.iv_route_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_route_title);
            priceView = (TextView) itemView.findViewById(R.id.tv_route_price);
        }
    }
}
