/*
 * Handles taps in the route image list of AddRouteActivity2. A tap on a badge deletes that image,
 * a tap on the last cell opens the photo popup while room remains, and any other tap opens the
 * preview of imageList.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.widget.BadgeView;

class ImageItemClickListener implements ItemClickSupport.OnItemSubViewClickListener
{
    final AddRouteActivity2 activity;
    final ImageListAdapter adapter;
    
    ImageItemClickListener(AddRouteActivity2 activity, ImageListAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }
    
    @Override
    public void onItemClick(View subView, int position)
    {
        if (subView instanceof BadgeView)
        {
            // The size check guards against a stale position, so a tap on an item that was already
            // removed does nothing.
            if (adapter.getImages() != null && adapter.getImages().size() > position)
            {
                adapter.getImages().remove(position);
                // The image is also removed from imageList only in mode 0. In other modes only the
                // adapter's list changes.
                if (activity.mode == 0)
                {
                    activity.imageList.remove(position);
                }
                adapter.notifyItemRemoved(position);
                adapter.updateAddButton();
                adapter.notifyDataSetChanged();
            }
        }
        else if (subView instanceof ImageView)
        {
            // The limit grows with the number of spots. For example, with maxImageCount at 9 and 2
            // spot views, the last cell opens the popup while imageList holds at most 10 images.
            if (activity.imageList.size() < AddRouteActivity2.maxImageCount + activity.spotsViews.size()
                    && position == adapter.getItemCount() - 1)
            {
                // A value of -1 tells the activity that the pick came from the route list and not
                // from a spot, whose listener stores the spot's index instead.
                activity.currentSpotIndex = -1;
                activity.photoPopup.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
            }
            else
            {
                Intent intent = new Intent(activity.activity, GuidePhotoPreviewActivity.class);
                intent.putParcelableArrayListExtra("extra_image_data", activity.imageList);
                intent.putExtra("extra_image_preview_start_index", position);
                activity.startActivity(intent);
            }
        }
    }
}
