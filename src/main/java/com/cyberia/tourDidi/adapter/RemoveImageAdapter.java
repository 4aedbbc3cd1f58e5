/*
 * Shows a list of images as removable tiles. Each MyImage's URL passes through
 * ErrorHandler.getOriginUrl and loads via the shared Volley image loader. A close button is
 * visible only while the editable flag is set. The tile, its image and its close button are each
 * wired for clicks through the base adapter with the same position.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.util.ErrorHandler;

public class RemoveImageAdapter extends AppendableAdapter<MyImage> {

    /**
     * Read only during binding; setEditable does not refresh rows, so visible tiles change only
     * once they are bound again.
     */
    private boolean editable = false;
    private int position;

    public RemoveImageAdapter(Activity activity) {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public RemoveImageViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_remove_image_gallery, viewGroup, false);
        return new RemoveImageViewHolder(view);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RemoveImageViewHolder holder = (RemoveImageViewHolder) viewHolder;
        MyImage item = mDataItems.get(position);
        // The item is stored as the tag even when it is null, so click handlers reading the tag
        // must allow for null.
        holder.itemView.setTag(item);
        // A null item or URL clears the image so a recycled tile does not keep the previous
        // picture.
        if (item != null && item.image_url != null) {
            holder.image.setErrorImageResId(R.drawable.bg_image_hint);
            holder.image.setDefaultImageResId(R.drawable.bg_image_hint);
            String originUrl = ErrorHandler.getOriginUrl(item.image_url);
            holder.image.setImageUrl(originUrl, RequestManager.getInstance().getImageLoader());
        } else {
            holder.image.setImageUrl(null, RequestManager.getInstance().getImageLoader());
        }
        if (!editable) {
            holder.closeButton.setVisibility(View.GONE);
        } else if (editable) {
            holder.closeButton.setVisibility(View.VISIBLE);
        }
        // Three targets share one position, so the listener must tell them apart by the clicked
        // view.
        attachClickListener(holder, holder.itemView, position);
        attachClickListener(holder, holder.image, position);
        attachClickListener(holder, holder.closeButton, position);
    }

    public class RemoveImageViewHolder extends RecyclerView.ViewHolder {

        NetworkImageView image;
        TextView name;
        ImageView closeButton;
        public RemoveImageViewHolder(View itemView) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(R.id.item_image);
            name = (TextView) itemView.findViewById(R.id.item_name);
            closeButton = (ImageView)itemView.findViewById(R.id.img_close);
        }
    }
}
