/*
 * Opens GuidePhotoPreviewActivity when a gallery item is tapped. It hands over every image in
 * ImageGalleryActivityGuide's adapter as Image objects, plus the tapped position as the start
 * index.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.model.Image;

import java.util.ArrayList;
import java.util.List;

class ImageGalleryItemClickListener implements ItemClickSupport.OnItemClickListener {

    final ImageGalleryActivityGuide activity;

    ImageGalleryItemClickListener(ImageGalleryActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position, long itemId) {
        final List<CompoundImage.TextImage> list = activity.adapter.getDataItems();
        final ArrayList<Image> images = new ArrayList<>();
        // A null item or an item without an image is skipped, so the Image list can be shorter
        // than the adapter's list.
        for (CompoundImage.TextImage item : list) {
            if (item != null && item.image != null) {
                Image image = new Image();
                image.infoTime = item.createTime;
                // The largeImage and smallImage strings become the full and thumbnail Uris, and
                // createTime is carried over as infoTime.
                image.imagePath = Uri.parse(item.image.largeImage);
                image.thumbnailPath = Uri.parse(item.image.smallImage);
                images.add(image);
            }
        }

        // The intent is built from the application context rather than from the activity itself.
        Intent intent = new Intent(activity.getApplicationContext(), GuidePhotoPreviewActivity.class);
        intent.putExtra("extra_image_data", images);
        intent.putExtra("extra_image_preview_start_index", position);
        activity.startActivity(intent);
    }
}
