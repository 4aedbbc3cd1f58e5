/*
 * Turns a picture-source choice into Image objects for a route screen. onClick closes the popup
 * and starts the camera or album activity on the owning activity. That activity later passes its
 * onActivityResult arguments to pickedImages. cameraUri carries the camera file from one call to
 * the other. The images list is held by reference, so the album request counts the images the
 * screen holds at tap time. fromServer and keyOf convert server image records and addresses.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.util.ImageFileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The route screens' picture source popup (camera, album, cancel). The camera writes a new file;
 * the album is GuidePhotoMutilSelectActivity, asked for as many images as there is room for. The
 * screen hands its onActivityResult to pickedImages.
 */
class RouteImagePicker extends PopupWindow implements View.OnClickListener {

    /**
     * The owning screen must pass these codes back to pickedImages unchanged; any other code
     * yields null.
     */
    static final int REQUEST_CODE_CAMERA = 100;
    static final int REQUEST_CODE_PHOTO = 101;

    private final Activity activity;
    private final List<Image> images;
    int maxCount;
    /**
     * Set only when the camera is chosen; pickedImages reads it to build the camera result.
     */
    private Uri cameraUri;

    RouteImagePicker(Activity activity, List<Image> images, int maxCount) {
        super(View.inflate(activity, R.layout.menu_popup_select_image, null), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.activity = activity;
        this.images = images;
        this.maxCount = maxCount;
        getContentView().findViewById(R.id.item_popupwindow_camera).setOnClickListener(this);
        getContentView().findViewById(R.id.item_popupwindow_photo).setOnClickListener(this);
        getContentView().findViewById(R.id.item_popupwindow_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every choice, cancel included, closes the popup; cancel does
        // nothing else.
        dismiss();
        if (v.getId() == R.id.item_popupwindow_camera) {
            cameraUri = ImageFileHelper.createImageUri();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else if (v.getId() == R.id.item_popupwindow_photo) {
            Intent intent = new Intent(activity, GuidePhotoMutilSelectActivity.class);
            // Room left at tap time, e.g. maxCount 9 with 3 images held asks the album for at most
            // 6.
            intent.putExtra("extra_pick_image_count", maxCount - images.size());
            activity.startActivityForResult(intent, REQUEST_CODE_PHOTO);
        }
    }

    /** The images a camera or album result brings, or null for any other result. */
    ArrayList<Image> pickedImages(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // The camera returns no image data; the photo is the file at cameraUri, compressed in
        // place and then wrapped as the single picked image.
        if (requestCode == REQUEST_CODE_CAMERA && cameraUri != null) {
            ImageFileHelper.compressImage(cameraUri.getPath());
            Image image = new Image();
            image.imagePath = cameraUri;
            ArrayList<Image> picked = new ArrayList<Image>();
            picked.add(image);
            return picked;
        }
        // Album results come back as a parcelable list; a missing intent gives null.
        return requestCode == REQUEST_CODE_PHOTO && data != null ? data.<Image>getParcelableArrayListExtra("extra_image_data") : null;
    }

    /** Images already on the server: new_str_img_url holds their address. */
    static ArrayList<Image> fromServer(List<MyImage> list) {
        // An empty list gives an empty result; each record keeps its address both as the display
        // Uri and in new_str_img_url.
        ArrayList<Image> result = new ArrayList<Image>();
        for (MyImage item : list) {
            Image image = new Image();
            image.imagePath = Uri.parse(item.image_url);
            image.new_str_img_url = item.image_url;
            result.add(image);
        }
        return result;
    }

    /** The storage key of an image address or key ("http://host/files/KEY" → "KEY"). */
    static String keyOf(String url) {
        // lastIndexOf gives -1 when there is no slash, so the whole string is decoded, e.g.
        // "a%20b" gives "a b".
        return Uri.decode(url.substring(url.lastIndexOf('/') + 1));
    }
}
