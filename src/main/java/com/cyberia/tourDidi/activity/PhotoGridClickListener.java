/*
 * Handles taps inside the image-adding screen's photo grid and tells a cell's badge apart from its
 * image. A badge tap removes that photo from both the adapter's list and the activity's imageList,
 * and the two lists must stay aligned by index. An image tap opens the full-screen preview, or the
 * add-photo popup when the cell is the trailing add button.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.widget.BadgeView;

class PhotoGridClickListener implements ItemClickSupport.OnItemSubViewClickListener {
    final GuiderAddImgActivity activity;
    final ImageListAdapter adapter;

    PhotoGridClickListener(GuiderAddImgActivity activity, ImageListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The size check skips a position that lies past the end of the adapter's list.
        if (view instanceof BadgeView) {
            if (adapter.getImages() != null
                    && adapter.getImages().size() > position) {
                adapter.getImages().remove(position);
                // The same index is removed from both lists so they stay in step.
                activity.imageList.remove(position);
                adapter.updateAddButton();
                adapter.notifyItemRemoved(position);
                adapter.notifyDataSetChanged();
            }
        } else if (view instanceof ImageView) {
            // A cell is a photo when the grid is full or the cell is not the last item. For
            // example, with 3 photos, room left and 4 items, positions 0 to 2 open the preview and
            // position 3 opens the popup.
            if (activity.imageList.size() >= activity.maxImageCount
                    || position != adapter.getItemCount() - 1) {
                Intent intent = new Intent(activity.activity, GuidePhotoPreviewActivity.class);
                intent.putParcelableArrayListExtra("extra_image_data", activity.imageList);
                // The preview starts at the photo that was tapped.
                intent.putExtra("extra_image_preview_start_index", position);
                activity.startActivity(intent);
            } else{
                // The last cell is the "add image" button while there is room for more
                activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
