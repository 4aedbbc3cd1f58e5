/*
 * Posts a comment in three stages: the confirm dialog's listener calls submitComment, which asks
 * for an upload token unless there are no images. The token listener calls uploadNext(token); each
 * upload callback adds the returned key and calls uploadNext() again, so images go up one at a
 * time in list order. Once imageKeys is as long as images, postComment sends the trimmed text and
 * the comma-joined keys to commentUrl. Success ends with RESULT_OK, while any failure only hides
 * the loading indicator and keeps the form.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.PutExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * 写评价：对一位导游（"extra_guider_id"）或一条路线（"extra_route_id"，导游为 -1 时）发表文字和
 * 至多 MAX_IMAGE_COUNT 张图片。确认后先逐张上传图片，再把文字和图片 key 发给服务器。
 */
public class GuiderAddCommentActivityGuide extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Handed to the picker as the most images it may return.
     */
    static final int MAX_IMAGE_COUNT = 3;
    static final int REQUEST_PICK_IMAGES = 1;

    private String commentUrl;
    private EditText contentView;
    private LinearLayout imagesLayout;
    /**
     * Not final because a pick result replaces the whole list; it is also handed to the picker so
     * the picker opens with the current selection.
     */
    ArrayList<Image> images = new ArrayList<Image>();
    /**
     * Filled in upload order, so its size is the index of the next image: with three images and
     * two keys, images.get(2) goes up next.
     */
    final List<String> imageKeys = new ArrayList<String>();
    /**
     * Kept so the no-argument uploadNext, called from the upload callback, reuses the same token.
     */
    private String uploadToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_add_comment);
        // -1 means no guide was given, so the route id picks the comment URL instead; a missing
        // route id becomes 0.
        int guiderId = getIntent().getIntExtra("extra_guider_id", -1);
        commentUrl = guiderId == -1 ? ServerAPI.Guider.getRouteCommentListUrl(getIntent().getIntExtra("extra_route_id", 0))
                : ServerAPI.Guider.getGuiderCommentListUrl(guiderId);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.setTitle(R.string.add_comment);
        actionBar.setRightTextVisible(true);
        actionBar.getRightTextView().setText(R.string.post_comment);
        actionBar.getRightTextView().setOnClickListener(this);
        contentView = (EditText) findViewById(R.id.et_add_comment_content);
        imagesLayout = (LinearLayout) findViewById(R.id.ll_add_comment_images);
        findViewById(R.id.tv_add_comment_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are dropped, so a double tap cannot open two pickers or two confirm
        // dialogs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_add_comment_image:
                Intent pick = new Intent(this, GuidePhotoMutilSelectActivity.class);
                pick.putExtra("extra_pick_image_count", MAX_IMAGE_COUNT);
                pick.putParcelableArrayListExtra("extra_image_data", images);
                startActivityForResult(pick, REQUEST_PICK_IMAGES);
                break;
            case R.id.action_bar_right_text:
                // Text that is only whitespace counts as empty and stops before any dialog or
                // upload.
                if (contentView.getText().toString().trim().isEmpty()) {
                    ToastUtil.show(this, R.string.comment_content_empty);
                    return;
                }
                ConfirmDialog2 dialog = new ConfirmDialog2(this);
                dialog.setTitle(R.string.add_comment);
                dialog.setMessage(R.string.confirm_post_comment);
                dialog.setOnConfirmListener(new GuiderAddCommentDialogListener(this));
                dialog.show();
                break;
        }
    }

    /** The picked images replace the former ones (the picker starts from them). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the current images and thumbnails untouched.
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> picked = data.getParcelableArrayListExtra("extra_image_data");
            // A null list from the picker becomes an empty one, which clears every image.
            images = picked == null ? new ArrayList<Image>() : picked;
            imagesLayout.removeAllViews();
            for (Image image : images) {
                ImageView view = new ImageView(this);
                int size = getResources().getDimensionPixelSize(R.dimen.item_height);
                view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is shown when present, otherwise the full image, each in a square
                // view of the item_height size, cropped to fill.
                Uri uri = image.thumbnailPath != null ? image.thumbnailPath : image.imagePath;
                ImageLoaderHolder.getInstance().getImageLoader().displayImage(uri.toString(), view);
                imagesLayout.addView(view);
            }
        }
    }

    /** Uploads the images first (an upload token is asked for), then posts the comment. */
    void submitComment() {
        showLoading();
        // Keys from an earlier failed attempt are dropped, so a retry uploads every image again.
        imageKeys.clear();
        if (images.isEmpty()) {
            postComment();
            return;
        }
        ServerAPI.ImageUpload.UploadCallbacks.UploadParams params = new ServerAPI.ImageUpload.UploadCallbacks.UploadParams();
        params.type = ServerAPI.ImageUpload.ImageType.COMMENT;
        ServerAPI.ImageUpload.UploadCallbacks.upload(this, params, className, new GuiderAddCommentTokenListener(this));
    }

    /** Uploads the next image with the token, or posts once every image has its key. */
    void uploadNext(String token) {
        uploadToken = token;
        if (imageKeys.size() < images.size()) {
            Authorizer authorizer = new Authorizer();
            authorizer.setUploadToken(uploadToken);
            // With IO.UNDEFINED_KEY the upload service chooses the key; the key reported back in
            // the callback is what goes into the comment.
            IO.putFile(getApplicationContext(), authorizer, IO.UNDEFINED_KEY, images.get(imageKeys.size()).imagePath,
                    new PutExtra(), new GuiderAddCommentUploadCallBack(this));
        } else {
            postComment();
        }
    }

    void uploadNext() {
        uploadNext(uploadToken);
    }

    private void postComment() {
        // No separator before the first key: keys "a" and "b" give "a,b", and no images give "".
        StringBuilder keys = new StringBuilder();
        for (String key : imageKeys) {
            keys.append(keys.length() == 0 ? "" : ",").append(key);
        }
        RequestManager.getInstance().request(commentUrl, ApiResponse.class, new GuiderAddCommentSuccessListener(this),
                new GuiderAddCommentErrorListener(this), false,
                ServerAPI.Guider.buildAddCommentParams(contentView.getText().toString().trim(), keys.toString()), className);
    }

    void onCommentAdded() {
        hideLoading();
        ToastUtil.show(this, R.string.comment_success);
        // RESULT_OK tells the opening screen that a comment was posted.
        setResult(RESULT_OK);
        finish();
    }

    /** The screen stays with what was written, so the guide can post again. */
    void onCommentFailed() {
        hideLoading();
    }
}
