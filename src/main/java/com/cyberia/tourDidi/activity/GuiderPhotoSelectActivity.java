/*
 * Lists the guide's photos in a three-column grid that can be edited. Each photo can either be
 * moved into the gallery or previewed. A request in onCreate fetches the photo list, with
 * GuiderPhotoSelectImagesListener handling the answer. Clicks inside a cell arrive at
 * onSubViewClick with the adapter position. The close icon posts the photo's URL to the move
 * endpoint and shows a loading view while it waits. Any other part of the cell opens
 * GuidePhotoPreviewActivity over the whole list, starting at that photo.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.RemoveImageAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.MyImage;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把导游的照片移入相册：照片的角上有移出按钮，点它把这张移出照片列表、放进相册；点照片全屏预览。
 */
public class GuiderPhotoSelectActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Shared with the listeners; the click position is used as an index into this list, so it must
     * hold the same photos in the same order as the adapter.
     */
    final List<MyImage> images = new ArrayList<MyImage>();
    RemoveImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.move_to_gallery);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);

        adapter = new RemoveImageAdapter(this);
        // Editable mode is what makes the adapter show the close icon that onSubViewClick tests
        // for.
        adapter.setEditable(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Sub-view clicks rather than whole-item clicks are needed so the close icon and the photo
        // body can be told apart by view id.
        ItemClickSupport.addTo(recyclerView).setOnItemSubViewClickListener(new GuiderPhotoSelectItemClickListener(this));

        String url = ServerAPI.Photos.LIST;
        // The URL is passed to the error listener as well, presumably so the failure can be tied
        // to this request.
        RequestManager.getInstance().request(url, MyImage.ImageListResponse.class,
                new GuiderPhotoSelectImagesListener(this), new GuiderPhotoSelectScenicErrorListener(this, url), className);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /** 移出按钮把第 position 张移入相册，点别处从这张开始预览。 */
    static void onSubViewClick(GuiderPhotoSelectActivity activity, View v, int position) {
        // The close icon moves this one photo; the position is handed to the move listener so it
        // can act on the same index when the server answers.
        if (v.getId() == R.id.img_close) {
            activity.showLoading();
            Map<String, String> params = new HashMap<String, String>();
            // The server identifies the photo by its URL, not by its position in the list.
            params.put("image_url", activity.images.get(position).image_url);
            RequestManager.getInstance().request(ServerAPI.Photos.MOVE, ApiResponse.class,
                    new GuiderPhotoSelectMoveListener(activity, position),
                    new GuiderPhotoSelectMoveErrorListener(activity), false, params, activity.className);
        } else {
            // The preview gets every photo, not just the clicked one, so it can page through them;
            // each MyImage URL string is parsed into the Uri field of an Image.
            ArrayList<Image> list = new ArrayList<Image>();
            for (MyImage myImage : activity.images) {
                Image image = new Image();
                image.imagePath = Uri.parse(myImage.image_url);
                list.add(image);
            }
            Intent intent = new Intent(activity, GuidePhotoPreviewActivity.class);
            intent.putParcelableArrayListExtra("extra_image_data", list);
            // With the start index equal to the clicked position, the preview opens on the photo
            // that was tapped, for example the third photo when position is 2.
            intent.putExtra("extra_image_preview_start_index", position);
            activity.startActivity(intent);
        }
    }
}
