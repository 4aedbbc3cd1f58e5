/*
 * RecyclerView sub-view click callback. It forwards the clicked view and its position to the
 * static GuiderPhotoSelectActivity.onSubViewClick, passing the activity explicitly.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;

/**
 * RecyclerView 单击事件监听器
 */
class GuiderPhotoSelectItemClickListener implements ItemClickSupport.OnItemSubViewClickListener {
    final GuiderPhotoSelectActivity activity;

    GuiderPhotoSelectItemClickListener(GuiderPhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        GuiderPhotoSelectActivity.onSubViewClick(activity, v, position);
    }

}
