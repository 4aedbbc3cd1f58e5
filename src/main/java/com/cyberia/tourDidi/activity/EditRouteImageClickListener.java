/*
 * Handles taps in the route editor's image grid. A tap on a BadgeView deletes that image, and a
 * tap on an ImageView opens either the image-source popup or the photo preview. The adapter's
 * images and the activity's imageList must stay index-aligned, because one position is removed
 * from both.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.widget.BadgeView;

class EditRouteImageClickListener implements ItemClickSupport.OnItemSubViewClickListener {

    final GuideEditRouteActivity activity;
    final ImageListAdapter adapter;

    EditRouteImageClickListener(GuideEditRouteActivity activity, ImageListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (v instanceof BadgeView) {
            // The size check ignores a position that no longer exists, for example after a quick
            // double tap on a badge.
            if (adapter.getImages() != null && adapter.getImages().size() > position) {
                adapter.getImages().remove(position);
                activity.imageList.remove(position);
                adapter.notifyItemRemoved(position);
                // After notifyItemRemoved, every row is refreshed as well.
                adapter.notifyDataSetChanged();
            }
        } else if (v instanceof ImageView) {
            // The last cell is the add slot only below MAX_IMAGE_COUNT images. For example, with 2
            // images and getItemCount() of 3, position 2 opens the popup anchored at imageAnchor.
            if (activity.imageList.size() < GuideEditRouteActivity.MAX_IMAGE_COUNT && position == adapter.getItemCount() - 1) {
                activity.imagePopup.showAtLocation(activity.imageAnchor, Gravity.BOTTOM, 0, 0);
            } else {
                Intent intent = new Intent(activity.activity, GuidePhotoPreviewActivity.class);
                intent.putParcelableArrayListExtra("extra_image_data", activity.imageList);
                intent.putExtra("extra_image_preview_start_index", position);
                activity.startActivity(intent);
            }
        }
    }

}
