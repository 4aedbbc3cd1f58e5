/*
 * Handles taps on the photo grid by toggling the tapped image's selection in the adapter.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.model.Image;

import java.util.ArrayList;

class GuidePhotoItemClickListener implements ItemClickSupport.OnItemClickListener {

    final GuidePhotoMutilSelectActivity activity;

    GuidePhotoItemClickListener(final GuidePhotoMutilSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        activity.adapter.toggleSelect(view, position);
        // In select mode 1 a single tap is the whole choice: the selection, read after the toggle,
        // is returned at once under "extra_image_data" with RESULT_OK, as the done button does. In
        // other modes the screen stays open.
        if (activity.selectMode == 1) {
            ArrayList<Image> images = activity.adapter.getSelectedImages();
            Intent data = new Intent();
            data.putParcelableArrayListExtra("extra_image_data", images);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
