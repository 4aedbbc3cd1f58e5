/*
 * Shared base for the route forms. A subclass calls setupForm from onCreate, which must run before
 * any other method here because it creates the views, adapter and picker. Photos come back through
 * onActivityResult and are inserted in front of any spot photos in imageList. The subclass
 * implements addSpot and onSubmit. On submit it can walk nextUpload and upload, adding each new
 * key to uploadedKeys. routeParams then builds the post from the title, tag, spot names and those
 * keys.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.PutExtra;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路线表单共用的部分：标题、标签、景点列表、封面照片格子及其选图弹窗、图片上传和提交的参数。
 */
public abstract class RouteFormActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Covers come first, so that the first adapter.getImages().size() entries of imageList are the
     * grid's images.
     */
    ArrayList<Image> imageList = new ArrayList<Image>();
    /**
     * spotNames reads these rows, so a row removed from spotsLayout must also be removed here, or
     * its name is still submitted.
     */
    List<View> spotsViews = new ArrayList<View>();
    /**
     * Stays in step with imageList: entry i is the server key of imageList.get(i).
     */
    List<String> uploadedKeys = new ArrayList<String>();
    View rootView;
    ViewGroup spotsLayout;
    TextView tagView;
    EditText titleEdit;
    RouteImagePicker picker;
    ImageListAdapter adapter;
    RecyclerView imagesView;

    /** Shows the form under the given title, with a cover grid of at most maxImages. */
    void setupForm(int titleId, int maxImages) {
        setContentView(R.layout.activity_add_route);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(titleId);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        rootView = findViewById(R.id.root_view);
        titleEdit = (EditText) findViewById(R.id.et_route_title);
        spotsLayout = (ViewGroup) findViewById(R.id.ll_spots);
        tagView = (TextView) findViewById(R.id.tv_route_tag);
        tagView.setOnClickListener(this);
        findViewById(R.id.tv_add_spot).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        adapter = new ImageListAdapter(maxImages);
        imagesView = (RecyclerView) findViewById(R.id.rv_images);
        imagesView.setLayoutManager(new GridLayoutManager(this, 4));
        imagesView.setAdapter(adapter);
        // The picker shares imageList and the same limit as the grid.
        picker = new RouteImagePicker(this, imageList, maxImages);
    }

    void onGridClick(ItemClickSupport.OnItemSubViewClickListener listener) {
        ItemClickSupport.addTo(imagesView).setOnItemSubViewClickListener(listener);
    }

    /**
     * Asks for the tag list with 0 as its argument; RouteTagsListener gets the response together
     * with the names list, and a failure has no listener.
     */
    void loadTags(List<String> names) {
        RequestManager.getInstance().request(ServerAPI.Tags.getTagListUrl(0), Tag.TagListResponse.class,
                new RouteTagsListener(names), null, className);
    }

    /** Back closes; "add" adds the typed spot (see addSpot). Submit and tag taps go to the screen. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        } else if (v.getId() == R.id.tv_add_spot) {
            // The typed spot name is trimmed; a blank one is ignored and the field keeps its text.
            EditText spotEdit = (EditText) findViewById(R.id.et_spot_name);
            if (!TextUtils.isEmpty(spotEdit.getText().toString().trim())) {
                addSpot(spotEdit.getText().toString().trim());
                spotEdit.setText("");
            }
        } else if (v.getId() == R.id.tv_submit) {
            // The title is the only field required here; anything else is left to onSubmit.
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                ToastUtil.show(this, R.string.route_title_hint);
            } else {
                onSubmit();
            }
        }
    }

    abstract View addSpot(String name);

    abstract void onSubmit();

    /** A spot row; the screen gives it its remove listener. */
    View inflateSpot(String name) {
        View row = View.inflate(this, R.layout.item_route_spot, null);
        ((TextView) row.findViewById(R.id.tv_spot_name)).setText(name);
        spotsLayout.addView(row);
        spotsViews.add(row);
        return row;
    }

    ArrayList<String> spotNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (View spot : spotsViews) {
            names.add(((TextView) spot.findViewById(R.id.tv_spot_name)).getText().toString());
        }
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Image> picked = picker.pickedImages(requestCode, resultCode, data);
        // An empty or null result leaves the form unchanged.
        if (picked != null && !picked.isEmpty()) {
            onImagesPicked(picked);
        }
    }

    /** Picked photos join the cover grid; in imageList the covers stay in front of any spot photos. */
    void onImagesPicked(ArrayList<Image> picked) {
        // E.g. with 2 covers and 3 spot photos in imageList, one picked photo is inserted at index
        // 2 and the spot photos move to 3..5.
        imageList.addAll(adapter.getImages().size(), picked);
        // The adapter's own list is changed in place, so the grid gains the same photos.
        adapter.getImages().addAll(picked);
        adapter.updateAddButton();
    }

    ServerAPI.ImageUpload.UploadCallbacks.UploadParams uploadParams() {
        ServerAPI.ImageUpload.UploadCallbacks.UploadParams params = new ServerAPI.ImageUpload.UploadCallbacks.UploadParams();
        params.type = ServerAPI.ImageUpload.ImageType.ROUTE;
        return params;
    }

    /**
     * The next cover image that is not on the server yet; the keys of those before it that are
     * join uploadedKeys. Null once every image has its key.
     */
    File nextUpload() {
        // Walks the whole of imageList, not just the grid. E.g. for [hosted A, hosted B, local C]
        // with no keys yet, the keys of A and B are added and C's file is returned. If C's key is
        // not added after its upload, the next call returns C again.
        while (uploadedKeys.size() < imageList.size()) {
            Image image = imageList.get(uploadedKeys.size());
            if (image.new_str_img_url == null) {
                return new File(image.imagePath.getPath());
            }
            uploadedKeys.add(RouteImagePicker.keyOf(image.new_str_img_url));
        }
        return null;
    }

    void upload(String token, File file, CallBack callBack) {
        Authorizer authorizer = new Authorizer();
        authorizer.setUploadToken(token);
        // Every call uses a new Authorizer with the given token and the application context.
        IO.putFile(getApplicationContext(), authorizer, IO.UNDEFINED_KEY, Uri.fromFile(file), new PutExtra(), callBack);
    }

    /** Title, tag, spots and the given image keys, as the server takes them. */
    Map<String, String> routeParams(List<String> images) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", titleEdit.getText().toString().trim());
        // The tag is the text shown in tagView, sent as displayed.
        params.put("tag", tagView.getText().toString());
        // Spot names are sent comma-joined, e.g. ["Lake","Hill"] becomes "Lake,Hill".
        params.put("spots", TextUtils.join(",", spotNames()));
        params.put("images", TextUtils.join(",", images));
        return params;
    }

    void onUploadFailed() {
        // uploadedKeys is not cleared, so a later nextUpload continues after the images that
        // already have keys.
        hideLoading();
        ToastUtil.show(this, R.string.route_image_upload_failed);
    }
}
