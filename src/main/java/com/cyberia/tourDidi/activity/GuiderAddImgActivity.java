/*
 * Edits the guide's photo grid, where imageList holds both server photos (which have
 * new_str_img_url) and newly picked local ones. Saving first requests a token. startUpload then
 * walks the list in order, turning server photos straight into keys and uploading local ones;
 * QiniuUploadCallBack calls startUpload again after each upload. Once every entry has a key, the
 * full key list is posted to the photo list URL. That response, like the first load, goes through
 * processImageList, which rebuilds the grid and clears the save state.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.android.volley.Request;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.PutExtra;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导游的照片：网格里加照片、删照片，"保存"把新加的逐张上传，再以网格中的全部照片取代服务器上的照片。
 */
public class GuiderAddImgActivity extends GuideBaseActivity implements View.OnClickListener {

    /** 移动照片的页面关闭后重新加载。 */
    private static final int REQUEST_CODE_MOVE = 1;

    ArrayList<Image> imageList = new ArrayList<Image>();
    /**
     * One limit shared by the adapter's add button and the picker.
     */
    int maxImageCount = 9;
    PopupWindow popupWindow;
    View rootView;
    /** 在途的上传凭证请求。 */
    Request<?> pendingToken;
    /**
     * Its size is the index in imageList of the next entry to resolve, so each call to startUpload
     * continues where the last one stopped.
     */
    List<String> imageKeys = new ArrayList<String>();
    private String uploadToken;
    private ImageListAdapter adapter;
    private RouteImagePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_add_img);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_photos);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.preservation);
        actionBar.getRightTextView().setOnClickListener(this);
        findViewById(R.id.tv_move_to_gallery).setOnClickListener(this);
        rootView = findViewById(R.id.root_view);

        adapter = new ImageListAdapter(maxImageCount);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(new PhotoGridClickListener(this, adapter));
        // The popup and the picker are one object: it is shown as a popup and also turns activity
        // results into picked images.
        popupWindow = picker = new RouteImagePicker(this, imageList, maxImageCount);
        loadImages();
    }

    /** 加载服务器上的照片。 */
    private void loadImages() {
        RequestManager.getInstance().request(ServerAPI.Photos.LIST, MyImage.ImageListResponse.class,
                new ImageListSuccessListener(this), new CommentPostErrorListener(this), className);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a list only for results of its own picks, and that batch is added
        // after the existing photos; any other result from the move page reloads from the server.
        ArrayList<Image> picked = picker.pickedImages(requestCode, resultCode, data);
        if (picked != null) {
            imageList.addAll(picked);
            showImages();
        } else if (requestCode == REQUEST_CODE_MOVE) {
            loadImages();
        }
    }

    private void showImages() {
        // The adapter gets a copy, so later changes to imageList appear only after the next
        // showImages.
        adapter.setDataItems(new ArrayList<Image>(imageList));
        adapter.updateAddButton();
    }

    /** 服务器上的照片（加载或保存之后）。 */
    void processImageList(ArrayList<MyImage> list) {
        // A load response and a save response both end any save in progress before the grid is
        // replaced.
        resetUploadState();
        imageList.clear();
        imageList.addAll(RouteImagePicker.fromServer(list));
        showImages();
        // An empty server list opens a dialog whose confirm is handled by
        // GuiderAddImgDialogListener.
        if (list.isEmpty()) {
            ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.setMessage(R.string.photos_empty_hint);
            dialog.setOnConfirmListener(new GuiderAddImgDialogListener(this));
            dialog.show();
        }
    }

    void openImageSource() {
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        } else if (v.getId() == R.id.tv_move_to_gallery) {
            startActivityForResult(new Intent(this, GuiderPhotoSelectActivity.class), REQUEST_CODE_MOVE);
        } else if (pendingToken == null && uploadToken == null) {
            // Any other click (the save text) starts a save only when no token request is pending
            // and no token is held, so repeated taps cannot start a second chain.
            showLoading();
            pendingToken = PostImagesActivityGuide.requestToken(this, new ImageUploadListener(this), className);
        }
    }

    /** 第一次调用带来凭证，之后每次是刚传完的图片；传下一张新照片，都有 key 后保存。 */
    void startUpload(String tokenOrPath) {
        // Only the first call carries the token; later calls pass a file path, which is not used
        // here.
        if (uploadToken == null) {
            uploadToken = tokenOrPath;
        }
        // For [server A, local B], A's URL becomes a key right away, then B is uploaded and the
        // method returns until the callback calls it again.
        while (imageKeys.size() < imageList.size()) {
            Image image = imageList.get(imageKeys.size());
            if (image.new_str_img_url == null) {
                Authorizer authorizer = new Authorizer();
                authorizer.setUploadToken(uploadToken);
                IO.putFile(this, authorizer, IO.UNDEFINED_KEY, Uri.fromFile(new File(image.imagePath.getPath())),
                        new PutExtra(), new QiniuUploadCallBack(this, image.imagePath.getPath()));
                return;
            }
            imageKeys.add(RouteImagePicker.keyOf(image.new_str_img_url));
        }
        Map<String, String> params = new HashMap<String, String>();
        // Old and new keys go together in grid order, joined by commas, so the list sent holds
        // every photo in the grid.
        params.put("images", TextUtils.join(",", imageKeys));
        RequestManager.getInstance().request(ServerAPI.Photos.LIST, MyImage.ImageListResponse.class,
                new ImageListSuccessListener(this), new CommentPostErrorListener(this), false, params, className);
    }

    /** 结束这次保存（成功、失败或加载完）。 */
    void resetUploadState() {
        hideLoading();
        // && binds before ||, so the failure toast shows when a token request was still pending,
        // or when a token was held while some entry still lacked a key.
        if (pendingToken != null || uploadToken != null && imageKeys.size() < imageList.size()) {
            ToastUtil.show(this, R.string.error_avata_update_failed);
        }
        // Clearing both lets the next save click request a new token.
        pendingToken = null;
        uploadToken = null;
        imageKeys.clear();
    }
}
