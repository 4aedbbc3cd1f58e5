/*
 * Route form in two modes: adding (mode 0) or editing (mode 1), chosen by whether a route id was
 * passed. In edit mode the existing detail and images are fetched and refreshViews and showImages
 * fill the form from them. Each spot row carries a one-photo grid. A photo picked for a spot is
 * uploaded at once through its own token request, tied to the spot index. Saving goes confirm
 * dialog, then onDialogConfirm, then a token request. After that come the cover uploads, driven
 * either by uploadNextImage with uploadIndex (edit) or by uploadNext with uploadedKeys as the
 * cursor (add). post then assembles cover keys and spot photos into one request.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.RouteSports;
import com.cyberia.tourDidi.model.Spot;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ConfirmDialog2;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加（mode 0）或修改（mode 1，extra_route_id）路线的第二种表单：标题、标签、景点（每个景点一张照片，
 * 选好即上传）和封面照片。确认后要上传凭证，上传新的封面照片，再发布或保存路线。
 * 可带 POINT_INFO（刚保存的地点）作第一个景点；extra_tag_type 为标签的类别。
 */
public class AddRouteActivity2 extends RouteFormActivity {

    /**
     * Base cover limit. addSpot raises picker.maxCount by one for each spot row.
     */
    static final int maxImageCount = 9;

    /**
     * 1 when a route id above 0 was passed, otherwise 0.
     */
    int mode;
    /**
     * Gets one entry per addSpot call, in the order the rows were added.
     */
    List<Spot> spotsList = new ArrayList<Spot>();
    PopupWindow photoPopup;
    /**
     * -1 sends picked images to the cover grid. Any other value sends them, with this index, to
     * the immediate spot-photo upload in onImagesPicked.
     */
    int currentSpotIndex = -1;
    /**
     * Position in routeInfo's paths that uploadNextImage uploads next.
     */
    int uploadIndex;
    /**
     * Holds the most recent token request. Each new request replaces it.
     */
    ServerAPI.UploadApi.TokenRequest tokenRequest;
    /**
     * Snapshot of the cover paths to upload, taken by collectRouteInfo.
     */
    RouteInfo routeInfo;
    RouteDetailNew routeDetail;
    int routeId;
    /**
     * Tag category from extra_tag_type. Add mode loads the tag names with it.
     */
    int routeExtra;
    TextView tvSelectedItem;
    /**
     * Filled by RouteTagsListener and offered in the tag dialog.
     */
    List<String> itemNames = new ArrayList<String>();

    /** What is saved: the cover images still to upload (local paths). */
    static class RouteInfo {
        /**
         * Local file paths, in cover-grid order at the moment the snapshot was taken.
         */
        final List<String> imagePaths = new ArrayList<String>();

        List<String> getImagePaths() {
            return imagePaths;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which means add mode.
        routeId = getIntent().getIntExtra("extra_route_id", 0);
        mode = routeId > 0 ? 1 : 0;
        routeExtra = getIntent().getIntExtra("extra_tag_type", 0);
        setupForm(mode == 1 ? R.string.title_edit_route : R.string.title_add_route, maxImageCount);
        onGridClick(new ImageItemClickListener(this, adapter));
        photoPopup = picker;
        tvSelectedItem = tagView;
        // A just-saved point becomes the first spot row, before any route detail could add more.
        Spot point = getIntent().getParcelableExtra("POINT_INFO");
        if (point != null) {
            addSpot(point);
        }
        // The detail and the images are two independent requests. No error listener is passed for
        // the images. Tag names are loaded only in add mode.
        if (mode == 1) {
            RequestManager.getInstance().request(ServerAPI.RouteUrls.getDetailUrl(String.valueOf(routeId)),
                    RouteDetailNew.class, new AddRouteDetailListener(this), new AddCommentErrorListener(this), className);
            RequestManager.getInstance().request(ServerAPI.RouteUrls.getImagesUrl(String.valueOf(routeId)),
                    MyImage.ImageListResponse.class, new AddRouteImagesListener(this), null, className);
        } else {
            loadRouteTags(routeExtra);
        }
    }

    @Override
    View addSpot(String name) {
        // Wraps a bare name in a new Spot so that names typed by the user and names from the route
        // detail share the row-building below.
        Spot spot = new Spot(0);
        spot.scenic_name = name;
        return addSpot(spot);
    }

    /** A spot row with its one-photo grid. */
    private View addSpot(Spot spot) {
        View row = inflateSpot(spot.scenic_name);
        row.findViewById(R.id.tv_remove_spot).setOnClickListener(new RemoveSpotClickListener(this, row));
        // Each row gets its own adapter with a capacity of 1. post later reads that adapter back
        // from the row's RecyclerView.
        ImageListAdapter photos = new ImageListAdapter(1);
        RecyclerView photosView = (RecyclerView) row.findViewById(R.id.item_recyclerview);
        photosView.setVisibility(View.VISIBLE);
        photosView.setLayoutManager(new GridLayoutManager(this, 4));
        photosView.setAdapter(photos);
        // The click listener gets the row's adapter and the row, so a tap can be tied to this
        // spot.
        ItemClickSupport.addTo(photosView).setOnItemSubViewClickListener(new PhotoItemClickListener(this, photos, row));
        // The Spot is kept alongside the row that was just inflated.
        spotsList.add(spot);
        // Counts the rows in spotsViews at this point. For example, with two rows the limit is 9 +
        // 2 = 11, so each spot row adds room for one more picked image.
        picker.maxCount = maxImageCount + spotsViews.size();
        return row;
    }

    void loadRouteTags(int type) {
        // No error listener is passed. On success RouteTagsListener fills itemNames.
        RequestManager.getInstance().request(ServerAPI.Tags.getTagListUrl(type), Tag.TagListResponse.class,
                new RouteTagsListener(itemNames), null, className);
    }

    /**
     * Requires routeDetail to be set. It copies the title and the first label, then adds one spot
     * row per spot.
     */
    void refreshViews() {
        titleEdit.setText(routeDetail.title);
        // Only the first label is shown, since the tag view holds a single choice.
        if (routeDetail.label != null && !routeDetail.label.isEmpty()) {
            tvSelectedItem.setText(routeDetail.label.get(0));
        }
        // convertSpots groups the spots by day. Every spot of every day becomes a row in order, so
        // the day grouping is flattened. Rows are rebuilt by name only, so their photo grids start
        // empty.
        for (List<RouteSports> day : ErrorHandler.convertSpots(routeDetail.spots)) {
            for (RouteSports sports : day) {
                addSpot(sports.getScenicName());
            }
        }
    }

    void showImages(ArrayList<MyImage> list) {
        // Server images enter the cover grid as already uploaded. post sends their keys instead of
        // uploading them again.
        onImagesPicked(RouteImagePicker.fromServer(list));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_route_tag) {
            ListSelectDialog dialog = new ListSelectDialog(this, 0, itemNames);
            dialog.setListener(new TagSelectListener(this));
            dialog.show();
        }
    }

    @Override
    void onSubmit() {
        // Nothing is sent here. The upload chain starts only when AddRouteDialogListener passes on
        // the confirmation.
        ConfirmDialog2 confirm = new ConfirmDialog2(this);
        confirm.setTitle(mode == 1 ? R.string.title_edit_route : R.string.title_add_route);
        confirm.setMessage(R.string.route_save_confirm);
        confirm.setOnConfirmListener(new AddRouteDialogListener(this));
        confirm.show();
    }

    /** Cover photos join the cover grid; a spot's photo is uploaded at once. */
    @Override
    void onImagesPicked(ArrayList<Image> picked) {
        if (currentSpotIndex < 0) {
            super.onImagesPicked(picked);
        } else {
            // The spot photo is also appended to the base image list before its upload starts.
            imageList.addAll(picked);
            showLoading();
            // Only the first picked image is used, so picked must not be empty on this branch. The
            // spot index is captured now, so a later change to currentSpotIndex cannot redirect
            // this upload.
            tokenRequest = new ServerAPI.UploadApi.TokenRequest(tokenParams(),
                    new ImageUploadCallback(this, picked.get(0), currentSpotIndex));
            RequestManager.getInstance().addRequest(tokenRequest, className);
        }
    }

    private static Map<String, String> tokenParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is asked for with type "route", the lower-cased name of the ROUTE enum
        // constant.
        params.put("type", ServerAPI.ImageUpload.ImageType.ROUTE.name().toLowerCase());
        return params;
    }

    void uploadSpotImage(String token, Image image, int index) {
        // The loading view shown while the token was requested is hidden before the photo upload
        // begins. PhotoUploadCallBack gets the spot index and the image.
        hideLoading();
        upload(token, new File(image.imagePath.getPath()), new PhotoUploadCallBack(this, index, image));
    }

    /** Saving was confirmed: asks for an upload token. */
    void onDialogConfirm() {
        showLoading();
        // Keys from an earlier attempt would otherwise be counted by uploadNext and posted again.
        uploadedKeys.clear();
        // RouteSaveCallback receives the token and carries the save on.
        tokenRequest = new ServerAPI.UploadApi.TokenRequest(tokenParams(), new RouteSaveCallback(this));
        RequestManager.getInstance().addRequest(tokenRequest, className);
    }

    RouteInfo collectRouteInfo() {
        RouteInfo info = new RouteInfo();
        // Reads every image in the cover adapter, in grid order, and takes the path of its local
        // file.
        for (Image image : adapter.getImages()) {
            info.imagePaths.add(image.imagePath.getPath());
        }
        return info;
    }

    /** Modify: uploads the cover photo at uploadIndex, then the next; after the last, saves the route. */
    void uploadNextImage(String token) {
        // With two paths, uploadIndex 0 and 1 each upload one file, and 2 posts to the modify URL.
        // The same token is reused for every file.
        if (uploadIndex < routeInfo.getImagePaths().size()) {
            upload(token, new File(routeInfo.getImagePaths().get(uploadIndex)), new RouteUploadCallBack(this, token));
        } else {
            post(ServerAPI.RouteUrls.getModifyUrl(String.valueOf(routeId)), new ModifySuccessListener(this),
                    new ModifyRouteErrorListener(this));
        }
    }

    /** Add: uploads every cover photo, then posts the new route. */
    void submitRoute(String token) {
        // The snapshot is fixed here, so picks made during the upload do not change the chain.
        routeInfo = collectRouteInfo();
        uploadNext(token);
    }

    void uploadNext(String token) {
        // The number of keys is the cursor. With 3 paths and 1 key, the path at index 1 is
        // uploaded next. At 3 keys the route is posted. The callback must therefore add a key
        // before it calls back in, or the same file is uploaded again.
        if (uploadedKeys.size() < routeInfo.getImagePaths().size()) {
            File file = new File(routeInfo.getImagePaths().get(uploadedKeys.size()));
            upload(token, file, new AddRouteImageUploadCallBack(this, token, file));
        } else {
            post(ServerAPI.RouteUrls.ADD, new RoutePostSuccessListener(this, R.string.route_add_success),
                    new AddCommentErrorListener(this));
        }
    }

    /** Posts the route: cover images already on the server, then those just uploaded, and the spots' photos. */
    private void post(String url, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // Existing server images come first, turned into keys by keyOf. Keys uploaded in this save
        // follow them.
        List<String> images = new ArrayList<String>();
        for (Image image : adapter.getImages()) {
            if (image.new_str_img_url != null) {
                images.add(RouteImagePicker.keyOf(image.new_str_img_url));
            }
        }
        images.addAll(uploadedKeys);
        List<String> spotImages = new ArrayList<String>();
        // Gives one entry per spot row in row order, with "" for a row without an uploaded photo,
        // so the positions stay aligned with the spots. For example, a row with URL u followed by
        // a row without a photo joins to "u,". The URL is sent as it is, without keyOf.
        for (View row : spotsViews) {
            List<Image> photos = ((ImageListAdapter) ((RecyclerView) row.findViewById(R.id.item_recyclerview)).getAdapter()).getImages();
            spotImages.add(photos.isEmpty() || photos.get(0).new_str_img_url == null ? "" : photos.get(0).new_str_img_url);
        }
        Map<String, String> params = routeParams(images);
        params.put("spot_images", TextUtils.join(",", spotImages));
        RequestManager.getInstance().request(url, ApiResponse.class, listener, errorListener, false, params, className);
    }

    /** The end of a save that did not finish the screen: the progress goes. */
    void handleSaveResult(ApiResponse result) {
        hideProgress();
    }

    void hideProgress() {
        hideLoading();
    }
}
