/*
 * RecyclerView adapter over the Image items in mDataItems, plus an optional add cell after them.
 * showAdd decides whether that extra cell exists and is recomputed only in updateAddButton, which
 * addImage calls. Code that changes the list in other ways calls updateAddButton too, so the item
 * count stays right.
 */
package com.cyberia.tourDidi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.widget.BadgeView;

import java.util.List;

/**
 * Grid of picked images, each with a badge that removes it, and while fewer than the maximum are
 * shown a last "add" cell. Taps on the image and the badge go through attachClickListener.
 */
public class ImageListAdapter extends AppendableAdapter<Image> {

    private final int maxCount;
    private boolean showAdd = true;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_image_hint).showImageOnFail(R.drawable.bg_image_hint).build();

    public ImageListAdapter(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<Image> getImages() {
        // Returns the adapter's own list, not a copy, so changes made through it show after
        // updateAddButton or a notify.
        return mDataItems;
    }

    /** The newest image goes first. */
    public void addImage(Image image) {
        mDataItems.add(0, image);
        updateAddButton();
    }

    /** Shows the add cell while fewer than the maximum images are held. */
    public void updateAddButton() {
        // E.g. maxCount 9: 8 images give 9 cells with the add cell at position 8; 9 images give
        // exactly 9 image cells.
        showAdd = mDataItems.size() < maxCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataItems.size() + (showAdd ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.item_image);
        BadgeView badge = (BadgeView) holder.itemView.findViewById(R.id.item_badge);
        // Positions past the images are the add cell, which shows the add icon and no badge.
        boolean add = position >= mDataItems.size();
        badge.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            image.setImageResource(R.drawable.ic_add_image);
        } else {
            ImageLoaderHolder.getInstance().getImageLoader()
                    .displayImage(String.valueOf(mDataItems.get(position).imagePath), image, options);
        }
        // Image and badge report the same position, so the click handler tells them apart by the
        // view.
        attachClickListener(holder, image, position);
        attachClickListener(holder, badge, position);
    }
}
