/*
 * Fills the photo grid once the image folders have loaded. On success the images of all folders
 * are merged into one folder and given to the grid adapter, together with the images already
 * selected, which are read from the launching Intent's "extra_image_data". A failure goes to
 * ignoreImages, which does nothing, so the grid keeps its contents.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.adapter.PhotoGridAdapter;
import com.cyberia.tourDidi.callback.DataCallback;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

class GuidePhotoSelectDataListener implements DataCallback {

    final GuidePhotoMutilSelectActivity activity;

    GuidePhotoSelectDataListener(final GuidePhotoMutilSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object result) {
        ignoreImages((List) result);
    }

    @Override
    public void onSuccess(Object result) {
        setGridImages((List) result);
    }

    public void setGridImages(List<ImageFolder> folders) {
        List<Image> images = new ArrayList<Image>();

        // Folder order is kept: folders of 3 and 5 images give a list of 8 with the first folder's
        // images first, and count becomes 8.
        for (int i = 0; i < folders.size(); i++) {
            images.addAll(folders.get(i).imageList);
        }
        ImageFolder allImageFolder = new ImageFolder();
        allImageFolder.imageList = images;
        allImageFolder.count = allImageFolder.imageList.size();
        ArrayList<Image> selectedImages = activity.getIntent().getParcelableArrayListExtra("extra_image_data");
        PhotoGridAdapter adapter = (PhotoGridAdapter) activity.recyclerView.getAdapter();
        adapter.setData(allImageFolder, selectedImages);
    }

    public void ignoreImages(List<ImageFolder> folders) {
    }
}
