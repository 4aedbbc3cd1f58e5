/*
 * Done button handler for the multi-select photo screen. It puts the adapter's current selection
 * into the result Intent under "extra_image_data", the same key GuidePhotoSelectDataListener reads
 * for the preselection, and closes with RESULT_OK.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.support.ValidClickListener;

import java.util.ArrayList;

class GuidePhotoDoneClick extends ValidClickListener {

    final GuidePhotoMutilSelectActivity activity;

    GuidePhotoDoneClick(final GuidePhotoMutilSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {
        ArrayList<Image> images = activity.adapter.getSelectedImages();
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_image_data", images);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
