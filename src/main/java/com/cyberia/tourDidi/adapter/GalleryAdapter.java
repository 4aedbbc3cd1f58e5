/*
 * Lists captioned images for a gallery. Each CompoundImage.TextImage supplies a thumbnail URL and
 * a caption, and the thumbnail loads through the shared Volley image loader. The bound item is
 * stored as the row's tag, and the row's click is wired through the base adapter together with its
 * position.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.CompoundImage;

public class GalleryAdapter extends AppendableAdapter<CompoundImage.TextImage> {

    private int position;

    public GalleryAdapter(Activity activity) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public GalleryViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_gallery, viewGroup, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;
        CompoundImage.TextImage item = mDataItems.get(position);
        // Tagging the row with its item lets a click handler read the data straight from the
        // clicked view.
        holder.itemView.setTag(item);
        // Only a present smallImage is loaded; the hint drawable shows while it loads and if
        // loading fails.
        if (item.image != null && item.image.smallImage != null) {
            holder.image.setErrorImageResId(R.drawable.bg_image_hint);
            holder.image.setDefaultImageResId(R.drawable.bg_image_hint);
            holder.image.setImageUrl(item.image.smallImage, RequestManager.getInstance().getImageLoader());
        } else {
            // A recycled holder drops the previous item's picture.
            holder.image.setImageUrl(null, RequestManager.getInstance().getImageLoader());
        }
        holder.name.setText(item.text);
        // The listener is attached again on every bind because a recycled holder now stands for a
        // different position.
        attachClickListener(holder, holder.itemView, position);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView image;
        TextView name;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.item_name);
        }

    }
}
