/*
 * Renders guide search results, one row per GuiderModel, showing the guide's name and an avatar
 * loaded through the shared image loader. The holder is built from item_search_guider. Binding
 * sets the name, starts the avatar load and attaches the click listener to the whole row only.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.GuiderModel;

/**
 * Guide search results (the screen keeps guide pages in this adapter): avatar and name. The row
 * carries its GuiderModel as tag.
 */
public class SearchRouteResultAdapter extends AppendableAdapter<GuiderModel> {

    private Activity activity;
    private DisplayImageOptions avatarOptions;

    public SearchRouteResultAdapter(Activity activity) {
        this.activity = activity;
        // The avatar placeholder shows while loading, after a failed load, and when the avatar URI
        // is empty. Loaded avatars are cached in memory and on disk, so later views can be served
        // from the cache.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_avata_hint)
                .showImageOnLoading(R.drawable.bg_avata_hint)
                .showImageForEmptyUri(R.drawable.bg_avata_hint)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_search_guider, viewGroup, false);
        return new GuiderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuiderViewHolder viewHolder = (GuiderViewHolder) holder;
        GuiderModel guider = mDataItems.get(position);
        viewHolder.itemView.setTag(guider);
        viewHolder.nameView.setText(guider.name);
        // The load starts on every bind, because a recycled holder's ImageView may still show the
        // avatar of the guide it showed before.
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(guider.avatar, viewHolder.avatarView, avatarOptions);
        attachClickListener(viewHolder, viewHolder.itemView, position);
    }

    class GuiderViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;

        GuiderViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.riv_guide_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_guide_name);
        }
    }
}
