package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布路线：标题、标签、景点和封面图片。提交时先要上传凭证，逐张上传图片，再把路线交给服务器。
 */
public class AddRouteActivity extends GuideBaseActivity implements View.OnClickListener {

    static final int MAX_IMAGE_COUNT = 9;

    ArrayList<Image> imageList = new ArrayList<Image>();
    PopupWindow imagePopup;
    View popupAnchor;
    ViewGroup spotsLayout;
    List<View> spotsViews = new ArrayList<View>();
    List<String> uploadedKeys = new ArrayList<String>();
    Request<?> pendingUpload;
    TextView routeTagText;
    List<String> routeTags = new ArrayList<String>();
    private String uploadToken;
    private EditText titleEdit;
    private EditText spotEdit;
    private ImageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.title_add_route);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        popupAnchor = findViewById(R.id.root_view);
        titleEdit = (EditText) findViewById(R.id.et_route_title);
        spotEdit = (EditText) findViewById(R.id.et_spot_name);
        spotsLayout = (ViewGroup) findViewById(R.id.ll_spots);
        routeTagText = (TextView) findViewById(R.id.tv_route_tag);
        routeTagText.setOnClickListener(this);
        findViewById(R.id.tv_add_spot).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        adapter = new ImageListAdapter(MAX_IMAGE_COUNT);
        RecyclerView imagesView = (RecyclerView) findViewById(R.id.rv_images);
        imagesView.setLayoutManager(new GridLayoutManager(this, 4));
        imagesView.setAdapter(adapter);
        ItemClickSupport.addTo(imagesView).setOnItemSubViewClickListener(new AddRouteImageClickListener(this, adapter));
        imagePopup = new RouteImagePicker(this, imageList, MAX_IMAGE_COUNT);
        RequestManager.getInstance().request(ServerAPI.Tags.getTagListUrl(1), Tag.TagListResponse.class,
                new RouteTagsListener(routeTags), null, className);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_route_tag:
                ListSelectDialog dialog = new ListSelectDialog(this, 0, routeTags);
                dialog.setListener(new RouteTagPickerListener(this));
                dialog.show();
                break;
            case R.id.tv_add_spot:
                if (!TextUtils.isEmpty(spotEdit.getText().toString().trim())) {
                    View spot = View.inflate(this, R.layout.item_route_spot, null);
                    ((TextView) spot.findViewById(R.id.tv_spot_name)).setText(spotEdit.getText().toString().trim());
                    spot.findViewById(R.id.tv_remove_spot).setOnClickListener(new AddRouteRemoveSpotClickListener(this, spot));
                    spotsLayout.addView(spot);
                    spotsViews.add(spot);
                    spotEdit.setText("");
                }
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtil.show(this, R.string.route_title_hint);
                    return;
                }
                showLoading();
                uploadedKeys.clear();
                uploadToken = null;
                ServerAPI.ImageUpload.UploadCallbacks.UploadParams params = new ServerAPI.ImageUpload.UploadCallbacks.UploadParams();
                params.type = ServerAPI.ImageUpload.ImageType.ROUTE;
                pendingUpload = ServerAPI.ImageUpload.UploadCallbacks.upload(this, params, className, new AddRouteCallback(this));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Image> picked = ((RouteImagePicker) imagePopup).pickedImages(requestCode, resultCode, data);
        if (picked != null) {
            imageList.addAll(picked);
            adapter.getImages().addAll(picked);
            adapter.updateAddButton();
        }
    }

    /** Images already on the server join the grid; they are not uploaded again. */
    void processImageList(ArrayList<MyImage> list) {
        ArrayList<Image> images = RouteImagePicker.fromServer(list);
        imageList.addAll(images);
        adapter.getImages().addAll(images);
        adapter.updateAddButton();
    }

    /**
     * Uploads the next image that has no key yet; once each has one, posts the route. The first
     * call brings the upload token, each later one the path just uploaded.
     */
    void addImagePath(String tokenOrPath) {
        if (uploadToken == null) {
            uploadToken = tokenOrPath;
        }
        while (uploadedKeys.size() < imageList.size()) {
            Image image = imageList.get(uploadedKeys.size());
            if (image.new_str_img_url == null) {
                Authorizer authorizer = new Authorizer();
                authorizer.setUploadToken(uploadToken);
                File file = new File(image.imagePath.getPath());
                IO.putFile(getApplicationContext(), authorizer, IO.UNDEFINED_KEY, image.imagePath, new PutExtra(),
                        new AddRouteUploadCallBack(this, file.getPath(), file));
                return;
            }
            uploadedKeys.add(RouteImagePicker.keyOf(image.new_str_img_url));
        }
        List<String> spots = new ArrayList<String>();
        for (View spot : spotsViews) {
            spots.add(((TextView) spot.findViewById(R.id.tv_spot_name)).getText().toString());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", titleEdit.getText().toString().trim());
        params.put("tag", routeTagText.getText().toString());
        params.put("spots", TextUtils.join(",", spots));
        params.put("images", TextUtils.join(",", uploadedKeys));
        RequestManager.getInstance().request(ServerAPI.RouteUrls.ADD, ApiResponse.class,
                new RoutePostSuccessListener(this, R.string.route_add_success), new AddRoutePostCommentErrorListener(this),
                false, params, className);
    }

    void onUploadFailed() {
        hideLoading();
        ToastUtil.show(this, R.string.route_image_upload_failed);
    }

    void onPostCommentFailed() {
        hideLoading();
    }
}
