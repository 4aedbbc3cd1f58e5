package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.PutExtra;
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
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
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
public class AddRouteActivity2 extends GuideBaseActivity implements View.OnClickListener {

    static final int maxImageCount = 9;

    int mode;
    ArrayList<Image> imageList = new ArrayList<Image>();
    List<View> spotsViews = new ArrayList<View>();
    List<Spot> spotsList = new ArrayList<Spot>();
    ViewGroup spotsLayout;
    View rootView;
    PopupWindow photoPopup;
    int currentSpotIndex = -1;
    List<String> uploadedKeys = new ArrayList<String>();
    int uploadIndex;
    ServerAPI.UploadApi.TokenRequest tokenRequest;
    RouteInfo routeInfo;
    RouteDetailNew routeDetail;
    int routeId;
    int routeExtra;
    TextView tvSelectedItem;
    List<String> itemNames = new ArrayList<String>();
    private EditText titleEdit;
    private EditText spotEdit;
    private ImageListAdapter coverAdapter;

    /** What is saved: the cover images still to upload (local paths). */
    static class RouteInfo {
        final List<String> imagePaths = new ArrayList<String>();

        List<String> getImagePaths() {
            return imagePaths;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route);
        routeId = getIntent().getIntExtra("extra_route_id", 0);
        mode = routeId > 0 ? 1 : 0;
        routeExtra = getIntent().getIntExtra("extra_tag_type", 1);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(mode == 1 ? R.string.title_edit_route : R.string.title_add_route);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        titleEdit = (EditText) findViewById(R.id.et_route_title);
        spotEdit = (EditText) findViewById(R.id.et_spot_name);
        spotsLayout = (ViewGroup) findViewById(R.id.ll_spots);
        tvSelectedItem = (TextView) findViewById(R.id.tv_route_tag);
        tvSelectedItem.setOnClickListener(this);
        findViewById(R.id.tv_add_spot).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        coverAdapter = new ImageListAdapter(maxImageCount);
        RecyclerView imagesView = (RecyclerView) findViewById(R.id.rv_images);
        imagesView.setLayoutManager(new GridLayoutManager(this, 4));
        imagesView.setAdapter(coverAdapter);
        ItemClickSupport.addTo(imagesView).setOnItemSubViewClickListener(new ImageItemClickListener(this, coverAdapter));
        photoPopup = new RouteImagePicker(this, imageList, maxImageCount);
        Spot point = getIntent().getParcelableExtra("POINT_INFO");
        if (point != null) {
            addSpot(point);
        }
        if (mode == 1) {
            RequestManager.getInstance().request(ServerAPI.RouteUrls.getDetailUrl(String.valueOf(routeId)),
                    RouteDetailNew.class, new AddRouteDetailListener(this), new AddCommentErrorListener(this), className);
            RequestManager.getInstance().request(ServerAPI.RouteUrls.getImagesUrl(String.valueOf(routeId)),
                    MyImage.ImageListResponse.class, new AddRouteImagesListener(this), null, className);
        } else {
            loadRouteTags(routeExtra);
        }
    }

    /** A spot row with its one-photo grid. */
    private void addSpot(Spot spot) {
        View row = View.inflate(this, R.layout.item_route_spot, null);
        ((TextView) row.findViewById(R.id.tv_spot_name)).setText(spot.scenic_name);
        row.findViewById(R.id.tv_remove_spot).setOnClickListener(new RemoveSpotClickListener(this, row));
        ImageListAdapter adapter = new ImageListAdapter(1);
        RecyclerView photos = (RecyclerView) row.findViewById(R.id.item_recyclerview);
        photos.setVisibility(View.VISIBLE);
        photos.setLayoutManager(new GridLayoutManager(this, 4));
        photos.setAdapter(adapter);
        ItemClickSupport.addTo(photos).setOnItemSubViewClickListener(new PhotoItemClickListener(this, adapter, row));
        spotsLayout.addView(row);
        spotsViews.add(row);
        spotsList.add(spot);
        ((RouteImagePicker) photoPopup).maxCount = maxImageCount + spotsViews.size();
    }

    void loadRouteTags(int type) {
        RequestManager.getInstance().request(ServerAPI.Tags.getTagListUrl(type), Tag.TagListResponse.class,
                new RouteTagsListener(itemNames), null, className);
    }

    void refreshViews() {
        titleEdit.setText(routeDetail.title);
        if (routeDetail.label != null && !routeDetail.label.isEmpty()) {
            tvSelectedItem.setText(routeDetail.label.get(0));
        }
        for (List<RouteSports> day : ErrorHandler.convertSpots(routeDetail.spots)) {
            for (RouteSports sports : day) {
                Spot spot = new Spot(0);
                spot.scenic_name = sports.getScenicName();
                addSpot(spot);
            }
        }
    }

    void showImages(ArrayList<MyImage> list) {
        ArrayList<Image> images = RouteImagePicker.fromServer(list);
        imageList.addAll(images);
        coverAdapter.getImages().addAll(images);
        coverAdapter.updateAddButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_route_tag:
                ListSelectDialog dialog = new ListSelectDialog(this, 0, itemNames);
                dialog.setListener(new TagSelectListener(this));
                dialog.show();
                break;
            case R.id.tv_add_spot:
                if (!TextUtils.isEmpty(spotEdit.getText().toString().trim())) {
                    Spot spot = new Spot(0);
                    spot.scenic_name = spotEdit.getText().toString().trim();
                    addSpot(spot);
                    spotEdit.setText("");
                }
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtil.show(this, R.string.route_title_hint);
                    return;
                }
                ConfirmDialog2 confirm = new ConfirmDialog2(this);
                confirm.setTitle(mode == 1 ? R.string.title_edit_route : R.string.title_add_route);
                confirm.setMessage(R.string.route_save_confirm);
                confirm.setOnConfirmListener(new AddRouteDialogListener(this));
                confirm.show();
                break;
        }
    }

    /** Picked cover photos join the cover grid; a spot's photo is uploaded at once. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Image> picked = ((RouteImagePicker) photoPopup).pickedImages(requestCode, resultCode, data);
        if (picked == null || picked.isEmpty()) {
            return;
        }
        imageList.addAll(picked);
        if (currentSpotIndex < 0) {
            coverAdapter.getImages().addAll(picked);
            coverAdapter.updateAddButton();
        } else {
            showLoading();
            tokenRequest = new ServerAPI.UploadApi.TokenRequest(tokenParams(),
                    new ImageUploadCallback(this, picked.get(0), currentSpotIndex));
            RequestManager.getInstance().addRequest(tokenRequest, className);
        }
    }

    private static Map<String, String> tokenParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", ServerAPI.ImageUpload.ImageType.ROUTE.name().toLowerCase());
        return params;
    }

    private void upload(String token, String path, CallBack callBack) {
        Authorizer authorizer = new Authorizer();
        authorizer.setUploadToken(token);
        IO.putFile(getApplicationContext(), authorizer, IO.UNDEFINED_KEY, Uri.fromFile(new File(path)), new PutExtra(), callBack);
    }

    void uploadSpotImage(String token, Image image, int index) {
        hideLoading();
        upload(token, image.imagePath.getPath(), new PhotoUploadCallBack(this, index, image));
    }

    /** Saving was confirmed: asks for an upload token. */
    void onDialogConfirm() {
        showLoading();
        uploadedKeys.clear();
        tokenRequest = new ServerAPI.UploadApi.TokenRequest(tokenParams(), new RouteSaveCallback(this));
        RequestManager.getInstance().addRequest(tokenRequest, className);
    }

    RouteInfo collectRouteInfo() {
        RouteInfo info = new RouteInfo();
        for (Image image : coverAdapter.getImages()) {
            info.imagePaths.add(image.imagePath.getPath());
        }
        return info;
    }

    /** Modify: uploads the cover photo at uploadIndex, then the next; after the last, saves the route. */
    void uploadNextImage(String token) {
        if (uploadIndex < routeInfo.getImagePaths().size()) {
            upload(token, routeInfo.getImagePaths().get(uploadIndex), new RouteUploadCallBack(this, token));
        } else {
            post(ServerAPI.RouteUrls.getModifyUrl(String.valueOf(routeId)), new ModifySuccessListener(this),
                    new ModifyRouteErrorListener(this));
        }
    }

    /** Add: uploads every cover photo, then posts the new route. */
    void submitRoute(String token) {
        routeInfo = collectRouteInfo();
        uploadNext(token);
    }

    void uploadNext(String token) {
        if (uploadedKeys.size() < routeInfo.getImagePaths().size()) {
            String path = routeInfo.getImagePaths().get(uploadedKeys.size());
            upload(token, path, new AddRouteImageUploadCallBack(this, token, new File(path)));
        } else {
            post(ServerAPI.RouteUrls.ADD, new RoutePostSuccessListener(this, R.string.route_add_success),
                    new AddCommentErrorListener(this));
        }
    }

    /** Posts the route: cover images already on the server, then those just uploaded. */
    private void post(String url, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        List<String> images = new ArrayList<String>();
        for (Image image : coverAdapter.getImages()) {
            if (image.new_str_img_url != null) {
                images.add(RouteImagePicker.keyOf(image.new_str_img_url));
            }
        }
        images.addAll(uploadedKeys);
        List<String> spots = new ArrayList<String>();
        List<String> spotImages = new ArrayList<String>();
        for (View row : spotsViews) {
            spots.add(((TextView) row.findViewById(R.id.tv_spot_name)).getText().toString());
            List<Image> photos = ((ImageListAdapter) ((RecyclerView) row.findViewById(R.id.item_recyclerview)).getAdapter()).getImages();
            spotImages.add(photos.isEmpty() || photos.get(0).new_str_img_url == null ? "" : photos.get(0).new_str_img_url);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", titleEdit.getText().toString().trim());
        params.put("tag", tvSelectedItem.getText().toString());
        params.put("spots", TextUtils.join(",", spots));
        params.put("spot_images", TextUtils.join(",", spotImages));
        params.put("images", TextUtils.join(",", images));
        RequestManager.getInstance().request(url, ApiResponse.class, listener, errorListener, false, params, className);
    }

    /** The end of a save that did not finish the screen: the progress goes. */
    void handleSaveResult(ApiResponse result) {
        hideProgress();
    }

    void hideProgress() {
        hideLoading();
    }

    void onUploadFailed() {
        hideLoading();
        ToastUtil.show(this, R.string.route_image_upload_failed);
    }
}
