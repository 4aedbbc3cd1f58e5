/*
 * Handles taps inside the add-route image grid. A tap on a BadgeView deletes that image, and a tap
 * on an ImageView either opens the image-source popup or starts a preview. The adapter's image
 * list and the activity's imageList are kept index-aligned, so each deletion removes the same
 * position from both.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.widget.BadgeView;

class AddRouteImageClickListener implements ItemClickSupport.OnItemSubViewClickListener {

    final AddRouteActivity activity;
    final ImageListAdapter adapter;

    AddRouteImageClickListener(AddRouteActivity activity, ImageListAdapter adapter) {

        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v instanceof BadgeView) {
            // The size check skips a stale position, such as a second tap on a badge whose row was
            // already removed.
            if (adapter.getImages() != null && adapter.getImages().size() > position) {
                adapter.getImages().remove(position);
                activity.imageList.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.updateAddButton();
                // After notifyItemRemoved, every row is refreshed as well as the removed one.
                adapter.notifyDataSetChanged();
            }
        } else if (v instanceof ImageView) {
            // The last cell counts as the add slot only while there are fewer than MAX_IMAGE_COUNT
            // images. For example, with 3 images and getItemCount() of 4, position 3 opens the
            // popup and positions 0 to 2 open the preview.
            if (activity.imageList.size() < AddRouteActivity.MAX_IMAGE_COUNT && position == adapter.getItemCount() - 1) {
                activity.imagePopup.showAtLocation(activity.popupAnchor, Gravity.BOTTOM, 0, 0);
            } else {
                Intent intent = new Intent(activity.activity, GuidePhotoPreviewActivity.class);
                // The preview gets the whole list plus the tapped index to start from.
                intent.putParcelableArrayListExtra("extra_image_data", activity.imageList);
                intent.putExtra("extra_image_preview_start_index", position);
                activity.startActivity(intent);
            }
        }
    }

}
