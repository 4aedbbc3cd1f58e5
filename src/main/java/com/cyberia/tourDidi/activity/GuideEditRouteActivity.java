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
import com.android.volley.Response;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.PutExtra;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.City;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.RouteSports;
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
 * 编辑路线（extra_route_id）：载入详情和图片，改标题、标签、城市、景点和图片，确认后上传新图片并保存。
 */
public class GuideEditRouteActivity extends GuideBaseActivity implements View.OnClickListener,
        Response.Listener<CityChooseActivityGuide.CityResponse> {

    static final int MAX_IMAGE_COUNT = 9;
    private static final int REQUEST_CODE_ORDER = 102;

    View loadingView;
    View contentView;
    RouteDetailNew routeDetail;
    int routeId;
    ArrayList<Image> imageList = new ArrayList<Image>();
    PopupWindow imagePopup;
    View imageAnchor;
    List<String> uploadedKeys = new ArrayList<String>();
    Request<?> uploadRequest;
    ViewGroup spotsContainer;
    List<View> spotsViews = new ArrayList<View>();
    TextView cityView;
    List<String> cityNames = new ArrayList<String>();
    private List<String> cityCodes = new ArrayList<String>();
    private EditText titleEdit;
    private EditText spotEdit;
    private TextView tagView;
    private ImageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route);
        routeId = getIntent().getIntExtra("extra_route_id", 0);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.title_edit_route);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.route_spots_order);
        actionBar.getRightTextView().setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progress);
        contentView = findViewById(R.id.content_view);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        imageAnchor = findViewById(R.id.root_view);
        titleEdit = (EditText) findViewById(R.id.et_route_title);
        spotEdit = (EditText) findViewById(R.id.et_spot_name);
        tagView = (TextView) findViewById(R.id.tv_route_tag);
        spotsContainer = (ViewGroup) findViewById(R.id.ll_spots);
        cityView = (TextView) findViewById(R.id.tv_route_city);
        cityView.setVisibility(View.VISIBLE);
        cityView.setOnClickListener(this);
        findViewById(R.id.tv_add_spot).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        adapter = new ImageListAdapter(MAX_IMAGE_COUNT);
        RecyclerView imagesView = (RecyclerView) findViewById(R.id.rv_images);
        imagesView.setLayoutManager(new GridLayoutManager(this, 4));
        imagesView.setAdapter(adapter);
        ItemClickSupport.addTo(imagesView).setOnItemSubViewClickListener(new EditRouteImageClickListener(this, adapter));
        imagePopup = new RouteImagePicker(this, imageList, MAX_IMAGE_COUNT);

        RequestManager.getInstance().request(ServerAPI.CityUrls.LIST, CityChooseActivityGuide.CityResponse.class,
                this, null, className);
        RequestManager.getInstance().request(ServerAPI.RouteUrls.getDetailUrl(String.valueOf(routeId)),
                RouteDetailNew.class, new EditRouteDetailSuccessListener(this), new EditRouteErrorListener(this), className);
        RequestManager.getInstance().request(ServerAPI.RouteUrls.getImagesUrl(String.valueOf(routeId)),
                MyImage.ImageListResponse.class, new EditRouteImageListSuccessListener(this), null, className);
    }

    /** The cities to pick from. */
    @Override
    public void onResponse(CityChooseActivityGuide.CityResponse response) {
        for (City city : response.list) {
            cityNames.add(city.name);
            cityCodes.add(city.code);
        }
        showCity();
    }

    private void showCity() {
        if (routeDetail != null && cityCodes.contains(routeDetail.city)) {
            cityView.setText(cityNames.get(cityCodes.indexOf(routeDetail.city)));
        }
    }

    void fillRouteData() {
        titleEdit.setText(routeDetail.title);
        if (routeDetail.label != null && !routeDetail.label.isEmpty()) {
            tagView.setText(routeDetail.label.get(0));
        }
        showCity();
        for (List<RouteSports> day : routeDetail.routespots) {
            for (RouteSports spot : day) {
                View row = addSpot(spot.getScenicName());
                row.findViewById(R.id.tv_remove_spot).setOnClickListener(new SpotDeleteClickListener(this, row));
            }
        }
    }

    private View addSpot(String name) {
        View spot = View.inflate(this, R.layout.item_route_spot, null);
        ((TextView) spot.findViewById(R.id.tv_spot_name)).setText(name);
        spotsContainer.addView(spot);
        spotsViews.add(spot);
        return spot;
    }

    private ArrayList<String> spotNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (View spot : spotsViews) {
            names.add(((TextView) spot.findViewById(R.id.tv_spot_name)).getText().toString());
        }
        return names;
    }

    void setImageList(ArrayList<MyImage> list) {
        imageList.clear();
        imageList.addAll(RouteImagePicker.fromServer(list));
        adapter.setDataItems(new ArrayList<Image>(imageList));
        adapter.updateAddButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.action_bar_right_text:
                Intent order = new Intent(this, ItineraryEditStepOneActivityGuide.class);
                order.putStringArrayListExtra("extra_targets", spotNames());
                startActivityForResult(order, REQUEST_CODE_ORDER);
                break;
            case R.id.tv_route_city:
                ListSelectDialog dialog = new ListSelectDialog(this, 0, cityNames);
                dialog.setListener(new EditRouteCityPickListener(this));
                dialog.show();
                break;
            case R.id.tv_add_spot:
                String name = spotEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    View spot = addSpot(name);
                    spot.findViewById(R.id.tv_remove_spot).setOnClickListener(new SpotRemoveClickListener(this, spot));
                    spotEdit.setText("");
                }
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtil.show(this, R.string.route_title_hint);
                    return;
                }
                ConfirmDialog2 confirm = new ConfirmDialog2(this);
                confirm.setTitle(R.string.title_edit_route);
                confirm.setMessage(R.string.route_save_confirm);
                confirm.setOnConfirmListener(new EditRouteConfirmListener(this));
                confirm.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ORDER && resultCode == RESULT_OK) {
            // The spots come back in their new order; the ones removed there go.
            List<View> rows = new ArrayList<View>(spotsViews);
            List<String> names = spotNames();
            spotsContainer.removeAllViews();
            spotsViews.clear();
            for (String name : data.getStringArrayListExtra("extra_targets")) {
                View row = rows.get(names.indexOf(name));
                spotsContainer.addView(row);
                spotsViews.add(row);
            }
            return;
        }
        ArrayList<Image> picked = ((RouteImagePicker) imagePopup).pickedImages(requestCode, resultCode, data);
        if (picked != null) {
            imageList.addAll(picked);
            adapter.getImages().addAll(picked);
            adapter.updateAddButton();
        }
    }

    /** Saving was confirmed: asks for an upload token first. */
    void confirmAction() {
        showLoading();
        uploadedKeys.clear();
        ServerAPI.ImageUpload.UploadCallbacks.UploadParams params = new ServerAPI.ImageUpload.UploadCallbacks.UploadParams();
        params.type = ServerAPI.ImageUpload.ImageType.ROUTE;
        uploadRequest = ServerAPI.ImageUpload.UploadCallbacks.upload(this, params, className, new EditRouteUploadResultListener(this));
    }

    /** Uploads, with the token, the next image not yet on the server; once all are, saves the route. */
    void uploadImage(String token) {
        while (uploadedKeys.size() < imageList.size()) {
            Image image = imageList.get(uploadedKeys.size());
            if (image.new_str_img_url == null) {
                Authorizer authorizer = new Authorizer();
                authorizer.setUploadToken(token);
                File file = new File(image.imagePath.getPath());
                IO.putFile(getApplicationContext(), authorizer, IO.UNDEFINED_KEY, image.imagePath, new PutExtra(),
                        new EditRouteUploadCallback(this, token, file));
                return;
            }
            uploadedKeys.add(RouteImagePicker.keyOf(image.new_str_img_url));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", titleEdit.getText().toString().trim());
        params.put("tag", tagView.getText().toString());
        int city = cityNames.indexOf(cityView.getText().toString());
        if (city >= 0) {
            params.put("city", cityCodes.get(city));
        }
        params.put("spots", TextUtils.join(",", spotNames()));
        params.put("images", TextUtils.join(",", uploadedKeys));
        RequestManager.getInstance().request(ServerAPI.RouteUrls.getModifyUrl(String.valueOf(routeId)), ApiResponse.class,
                new RoutePostSuccessListener(this, R.string.modify_finish), new EditRouteCommentErrorListener(this),
                false, params, className);
    }

    void onUploadFailed() {
        hideLoading();
        ToastUtil.show(this, R.string.route_image_upload_failed);
    }
}
