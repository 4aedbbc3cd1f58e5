/*
 * Handles taps in the photo list of one spot view in AddRouteActivity2, namely the view given at
 * construction. A badge tap removes the image at that position. A tap on the last cell opens the
 * photo popup for this spot while the image limit allows. Any other tap opens the preview of
 * activity.imageList at the tapped position.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.widget.BadgeView;

class PhotoItemClickListener implements ItemClickSupport.OnItemSubViewClickListener
{
    final AddRouteActivity2 activity;
    final ImageListAdapter adapter;
    final View view;
    
    PhotoItemClickListener(AddRouteActivity2 activity, ImageListAdapter adapter, View view)
    {
        this.activity = activity;
        this.adapter = adapter;
        this.view = view;
    }
    
    @Override
    public void onItemClick(View subView, int position)
    {
        if (subView instanceof BadgeView)
        {
            if (adapter.getImages() != null && adapter.getImages().size() > position)
            {
                adapter.getImages().remove(position);
                // imageList is shortened only when it is not empty, so a deletion in a spot list
                // still goes through when the route list holds nothing.
                if (activity.imageList.size() > 0)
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
            if (activity.imageList.size() < AddRouteActivity2.maxImageCount + activity.spotsViews.size()
                    && position == adapter.getItemCount() - 1 )
            {
                // The index of this spot view in spotsViews is recorded before the popup opens, so
                // the activity knows which spot the picked photo is for. The route list uses -1
                // instead.
                activity.currentSpotIndex = activity.spotsViews.indexOf(view);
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
