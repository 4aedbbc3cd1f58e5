/*
 * Edits an existing route, identified by the int extra "extra_route_id" (0 when missing), on top
 * of the shared RouteFormActivity form. onCreate sends three requests: the city list, answered by
 * this class's own onResponse, the route detail, and the route's images. The city list and the
 * detail may arrive in either order, so showCity is called from both paths and writes a name only
 * once both are present. Saving goes through a confirmation dialog and then an upload token
 * request, and ends in uploadImage. uploadImage uploads one pending file per call and posts the
 * route, with the collected image keys and the chosen city code, once nextUpload returns null.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.City;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.RouteSports;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑路线（extra_route_id）：载入详情和图片，改标题、城市、景点（及其顺序）和图片，确认后上传新图片并保存。
 */
public class GuideEditRouteActivity extends RouteFormActivity implements Response.Listener<CityChooseActivityGuide.CityResponse> {

    /**
     * Cap on the number of images, passed to setupForm for the image grid.
     */
    static final int MAX_IMAGE_COUNT = 9;
    /**
     * Request code for the spot-order screen; onActivityResult handles it here and hands every
     * other result to the superclass.
     */
    private static final int REQUEST_CODE_ORDER = 102;

    View loadingView;
    View contentView;
    RouteDetailNew routeDetail;
    int routeId;
    /**
     * imagePopup, imageAnchor and spotsContainer are assigned in onCreate after setupForm, so they
     * refer to the superclass's picker, rootView and spotsLayout as they stand at that point.
     */
    PopupWindow imagePopup;
    View imageAnchor;
    Request<?> uploadRequest;
    ViewGroup spotsContainer;
    TextView cityView;
    /**
     * Parallel lists: cityNames at index i is the display name of the code at cityCodes index i.
     * Only onResponse fills them.
     */
    List<String> cityNames = new ArrayList<String>();
    private List<String> cityCodes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.string.title_edit_route, MAX_IMAGE_COUNT);
        onGridClick(new EditRouteImageClickListener(this, adapter));
        routeId = getIntent().getIntExtra("extra_route_id", 0);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.getRightTextView().setText(R.string.route_spots_order);
        actionBar.getRightTextView().setOnClickListener(this);
        loadingView = findViewById(R.id.loading_progress);
        contentView = findViewById(R.id.content_view);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        imagePopup = picker;
        imageAnchor = rootView;
        spotsContainer = spotsLayout;
        cityView = (TextView) findViewById(R.id.tv_route_city);
        cityView.setVisibility(View.VISIBLE);
        cityView.setOnClickListener(this);

        // No error listener: if the city list fails, both lists stay empty, so the city picker
        // opens with no entries and the saved route carries no city parameter.
        RequestManager.getInstance().request(ServerAPI.CityUrls.LIST, CityChooseActivityGuide.CityResponse.class,
                this, null, className);
        RequestManager.getInstance().request(ServerAPI.RouteUrls.getDetailUrl(String.valueOf(routeId)),
                RouteDetailNew.class, new EditRouteDetailSuccessListener(this), new EditRouteErrorListener(this), className);
        // No error listener here either, so a failed image list leaves the grid without server
        // images.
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

    /**
     * Needs both the detail and the city list. With codes [a, b] and a detail city of b, it shows
     * cityNames.get(1); a code missing from the list leaves the view's text unchanged.
     */
    private void showCity() {
        if (routeDetail != null && cityCodes.contains(routeDetail.city)) {
            cityView.setText(cityNames.get(cityCodes.indexOf(routeDetail.city)));
        }
    }

    /**
     * Runs once routeDetail holds the detail. Only the first label is shown, and the spots of all
     * days are flattened into one list of rows in day order.
     */
    void fillRouteData() {
        titleEdit.setText(routeDetail.title);
        if (routeDetail.label != null && !routeDetail.label.isEmpty()) {
            tagView.setText(routeDetail.label.get(0));
        }
        showCity();
        for (List<RouteSports> day : routeDetail.routespots) {
            for (RouteSports spot : day) {
                View row = inflateSpot(spot.getScenicName());
                // Spots loaded from the server get SpotDeleteClickListener, whereas addSpot gives
                // rows added by the user SpotRemoveClickListener.
                row.findViewById(R.id.tv_remove_spot).setOnClickListener(new SpotDeleteClickListener(this, row));
            }
        }
    }

    @Override
    View addSpot(String name) {
        View row = inflateSpot(name);
        row.findViewById(R.id.tv_remove_spot).setOnClickListener(new SpotRemoveClickListener(this, row));
        return row;
    }

    /**
     * Replaces the images rather than adding to them: the superclass's image list and the
     * adapter's images are cleared before the server images go through the same path as picked
     * images.
     */
    void setImageList(ArrayList<MyImage> list) {
        imageList.clear();
        adapter.getImages().clear();
        onImagesPicked(RouteImagePicker.fromServer(list));
    }

    @Override
    public void onClick(View v) {
        // The superclass handles its own views first; the order button and the city label are then
        // handled here.
        super.onClick(v);
        if (v.getId() == R.id.action_bar_right_text) {
            // Sends the current spot names in display order, and the reordered list comes back
            // under the same extra.
            Intent order = new Intent(this, ItineraryEditStepOneActivityGuide.class);
            order.putStringArrayListExtra("extra_targets", spotNames());
            startActivityForResult(order, REQUEST_CODE_ORDER);
        } else if (v.getId() == R.id.tv_route_city) {
            // Built from cityNames on every tap, so the dialog is empty while the city request has
            // not succeeded.
            ListSelectDialog dialog = new ListSelectDialog(this, 0, cityNames);
            dialog.setListener(new EditRouteCityPickListener(this));
            dialog.show();
        }
    }

    @Override
    void onSubmit() {
        ConfirmDialog2 confirm = new ConfirmDialog2(this);
        confirm.setTitle(R.string.title_edit_route);
        confirm.setMessage(R.string.route_save_confirm);
        confirm.setOnConfirmListener(new EditRouteConfirmListener(this));
        confirm.show();
    }

    /** The spots come back from the itinerary screen in their new order; those removed there go. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ORDER && resultCode == RESULT_OK) {
            // Rebuilds the list by moving the existing row views rather than inflating new ones,
            // keeping rows and names aligned. For example, rows [A,B,C] with a result of [C,A]
            // take C at index 2, then A at index 0, and B is dropped. With duplicate names,
            // indexOf picks the first remaining match, and removing it from both lists keeps them
            // in step.
            List<View> rows = new ArrayList<View>(spotsViews);
            List<String> names = spotNames();
            spotsContainer.removeAllViews();
            spotsViews.clear();
            for (String name : data.getStringArrayListExtra("extra_targets")) {
                View row = rows.remove(names.indexOf(name));
                names.remove(name);
                spotsContainer.addView(row);
                spotsViews.add(row);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Saving was confirmed: asks for an upload token first. */
    void confirmAction() {
        // Clears the keys so that keys from an earlier save attempt are not sent again.
        showLoading();
        uploadedKeys.clear();
        uploadRequest = ServerAPI.ImageUpload.UploadCallbacks.upload(this, uploadParams(), className, new EditRouteUploadResultListener(this));
    }

    /** Uploads, with the token, the next image not yet on the server; once all are, saves the route. */
    void uploadImage(String token) {
        // A null from nextUpload means no local file is left, which is when the route itself gets
        // posted.
        File file = nextUpload();
        if (file != null) {
            upload(token, file, new EditRouteUploadCallback(this, token, file));
            return;
        }
        Map<String, String> params = routeParams(uploadedKeys);
        // Maps the displayed city name back to its code by position; if the name is not in
        // cityNames, no city parameter is added.
        int city = cityNames.indexOf(cityView.getText().toString());
        if (city >= 0) {
            params.put("city", cityCodes.get(city));
        }
        RequestManager.getInstance().request(ServerAPI.RouteUrls.getModifyUrl(String.valueOf(routeId)), ApiResponse.class,
                new RoutePostSuccessListener(this, R.string.modify_finish), new EditRouteCommentErrorListener(this),
                false, params, className);
    }
}
