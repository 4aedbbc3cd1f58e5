/*
 * Posts up to eight gallery photos with a text. A tap on the action bar's right text runs onClick,
 * which opens a cancel dialog and asks for an upload token through requestToken.
 * PostImagesUploadListener gets that token and, by way of uploadNext, PostImagesUploadCallBack
 * uploads one file per call. uploadNext treats the size of postData.images as the index of the
 * next file. Once every image has an entry there, it posts the large-image keys and the text. The
 * posting flag ties the steps together: cancelPost clears it, and uploadNext does nothing without
 * it.
 */
package com.cyberia.tourDidi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 向相册发布一组图片（最多 8 张）和一段说明：先要上传凭证，逐张上传，再把各图的 key 和说明发给服务器。
 * 上传时的对话框可取消发布。
 */
public class PostImagesActivityGuide extends GuideBaseActivity implements View.OnClickListener {

    /** 已上传、待发布的图片。 */
    static class PostData {
        /**
         * Holds one entry per uploaded file, in the order of imageList; its size is the index of
         * the next file to upload.
         */
        final List<CompoundImage> images = new ArrayList<CompoundImage>();
    }

    final ArrayList<Image> imageList = new ArrayList<Image>();
    final PostData postData = new PostData();
    Context inputContext;
    EditText inputView;
    PopupWindow photoPopup;
    View rootView;
    /**
     * The Volley request in flight, either the token request or the final post; the Qiniu file
     * uploads are not stored here.
     */
    Request<?> uploadTask;
    private ImageListAdapter adapter;
    private RouteImagePicker picker;
    private ConfirmDialog2 uploadDialog;
    private boolean posting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_images);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_gallery);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.post_images);
        actionBar.getRightTextView().setOnClickListener(this);

        inputContext = this;
        inputView = (EditText) findViewById(R.id.et_post_text);
        rootView = findViewById(R.id.root_view);
        // The grid shows at most 8 images, 4 per row, matching the picker's limit of 8.
        adapter = new ImageListAdapter(8);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new PostImagesItemClickListener(this));
        // The picker is kept both as a PopupWindow, for showing, and as a RouteImagePicker, for
        // reading results.
        photoPopup = picker = new RouteImagePicker(this, imageList, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Image> picked = picker.pickedImages(requestCode, resultCode, data);
        if (picked != null) {
            imageList.addAll(picked);
            // The adapter gets a copy, so later changes to imageList do not reach it until it is
            // handed a new list.
            adapter.setDataItems(new ArrayList<Image>(imageList));
            adapter.updateAddButton();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        } else if (imageList.isEmpty()) {
            ToastUtil.show(this, R.string.post_images_empty);
        } else if (!posting) {
            posting = true;
            // Clearing the list restarts the upload at index 0, e.g. after a cancelled attempt.
            postData.images.clear();
            uploadDialog = new ConfirmDialog2(this);
            uploadDialog.setMessage(R.string.post_images_uploading);
            uploadDialog.setOnConfirmListener(new PostImagesDialogListener(this));
            uploadDialog.show();
            // The returned request is kept so that cancelPost can cancel it before the token
            // arrives.
            uploadTask = requestToken(this, new PostImagesUploadListener(this), className);
        }
    }

    /** 向服务器要一个上传凭证，结果交给 listener。 */
    static Request<?> requestToken(Context context, ServerAPI.ImageUpload.UploadCallbacks.UploadResultListener listener, Object tag) {
        ServerAPI.ImageUpload.UploadCallbacks.UploadParams params = new ServerAPI.ImageUpload.UploadCallbacks.UploadParams();
        params.type = ServerAPI.ImageUpload.ImageType.PHOTO;
        // Returns the request so that the caller can cancel it.
        return ServerAPI.ImageUpload.UploadCallbacks.upload(context, params, tag, listener);
    }

    /** 用凭证 token 上传下一张；都传完后发布。 */
    void uploadNext(String token) {
        if (!posting) {
            return;
        }
        // E.g. with 3 images and 2 entries in postData, imageList.get(2) is uploaded; with 3
        // entries, the code falls through to posting. Progress depends on each finished upload
        // adding its entry before uploadNext runs again.
        if (postData.images.size() < imageList.size()) {
            // Takes the local path of the picked image's Uri as the file to upload.
            File file = new File(imageList.get(postData.images.size()).imagePath.getPath());
            Authorizer authorizer = new Authorizer();
            authorizer.setUploadToken(token);
            IO.putFile(this, authorizer, IO.UNDEFINED_KEY, Uri.fromFile(file), new PutExtra(),
                    new PostImagesUploadCallBack(this, token, file));
            return;
        }
        List<String> keys = new ArrayList<String>();
        for (CompoundImage image : postData.images) {
            keys.add(image.largeImage);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("text", inputView.getText().toString());
        // Keys are sent comma-joined, e.g. "k1,k2,k3"; the text may be empty.
        params.put("images", TextUtils.join(",", keys));
        uploadTask = RequestManager.getInstance().request(ServerAPI.Photos.GALLERY, ApiResponse.class,
                new PostImagesSuccessListener(this), new PostImagesErrorListener(this), false, params, className);
    }

    /** 取消发布：在途的请求作废，上传中的图片传完后不再继续。 */
    void cancelPost() {
        posting = false;
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    /**
     * Cancels first, so an upload that is still running is dropped when it calls uploadNext.
     */
    void onUploadFailed() {
        cancelPost();
        // uploadDialog is always set here, because onClick creates it before any request starts.
        uploadDialog.getDialog().dismiss();
        ToastUtil.show(this, R.string.image_post_failed);
    }

    void onPostSuccess() {
        posting = false;
        uploadDialog.getDialog().dismiss();
        ToastUtil.show(this, R.string.image_post_success);
        // RESULT_OK tells the calling screen that a post went through.
        setResult(RESULT_OK);
        finish();
    }
}
