/*
 * Builds the add-route form on top of RouteFormActivity, which supplies the cover grid, image
 * picker, spot rows, tag view and the shared uploadedKeys list. Submitting starts a chain:
 * onSubmit asks for an upload token, and each time addImagePath is called it uploads one more
 * local image with that token. When no image is left, it posts the route with the collected keys.
 * The chain relies on two pieces of state: uploadToken, which only the first addImagePath call
 * sets, and uploadedKeys. onSubmit resets both so that every attempt starts clean.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布路线：标题、标签、景点和封面图片。提交时先要上传凭证，逐张上传图片，再把路线交给服务器。
 */
public class AddRouteActivity extends RouteFormActivity {

    /**
     * Passed to setupForm as the cover grid's image limit.
     */
    static final int MAX_IMAGE_COUNT = 9;

    PopupWindow imagePopup;
    View popupAnchor;
    Request<?> pendingUpload;
    TextView routeTagText;
    /**
     * This list is filled by loadTags. The same instance is handed to the tag dialog, so entries
     * loaded later still show in it.
     */
    List<String> routeTags = new ArrayList<String>();
    /**
     * Null means the current submit has not received its token yet. onSubmit sets it back to null
     * so that a token from an earlier attempt is not reused.
     */
    private String uploadToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupForm(R.string.title_add_route, MAX_IMAGE_COUNT);
        onGridClick(new AddRouteImageClickListener(this, adapter));
        // Short aliases for the base form's picker popup, root view and tag view.
        imagePopup = picker;
        popupAnchor = rootView;
        routeTagText = tagView;
        loadTags(routeTags);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_route_tag) {
            ListSelectDialog dialog = new ListSelectDialog(this, 0, routeTags);
            dialog.setListener(new RouteTagPickerListener(this));
            dialog.show();
        }
    }

    @Override
    View addSpot(String name) {
        View spot = inflateSpot(name);
        spot.findViewById(R.id.tv_remove_spot).setOnClickListener(new AddRouteRemoveSpotClickListener(this, spot));
        return spot;
    }

    @Override
    void onSubmit() {
        showLoading();
        // Keys left over from an earlier attempt would otherwise be posted a second time along
        // with the new ones.
        uploadedKeys.clear();
        uploadToken = null;
        // The request is kept in pendingUpload. AddRouteCallback receives this activity so it can
        // continue the chain.
        pendingUpload = ServerAPI.ImageUpload.UploadCallbacks.upload(this, uploadParams(), className, new AddRouteCallback(this));
    }

    /** Images already on the server join the grid; they are not uploaded again. */
    void processImageList(ArrayList<MyImage> list) {
        onImagesPicked(RouteImagePicker.fromServer(list));
    }

    /**
     * Uploads the next image that has no key yet; once each has one, posts the route. The first
     * call brings the upload token, each later one the path just uploaded.
     */
    void addImagePath(String tokenOrPath) {
        // Only the first call stores its argument. Later arguments are paths, not tokens, so every
        // image is uploaded with the same token.
        if (uploadToken == null) {
            uploadToken = tokenOrPath;
        }
        // A null file ends the chain. With no local images left, the route is posted right after
        // the token arrives.
        File file = nextUpload();
        if (file != null) {
            upload(uploadToken, file, new AddRouteUploadCallBack(this, file.getPath(), file));
        } else {
            // The route parameters are built from uploadedKeys. They therefore carry exactly the
            // keys gathered since the last onSubmit.
            RequestManager.getInstance().request(ServerAPI.RouteUrls.ADD, ApiResponse.class,
                    new RoutePostSuccessListener(this, R.string.route_add_success),
                    new AddRoutePostCommentErrorListener(this), false, routeParams(uploadedKeys), className);
        }
    }

    /**
     * Hides the loading view that onSubmit showed, leaving the form as it was so the user can
     * submit again.
     */
    void onPostCommentFailed() {
        hideLoading();
    }
}
