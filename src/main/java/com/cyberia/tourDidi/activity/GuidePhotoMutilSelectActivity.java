/*
 * Lets the user pick photos from the device's image store in a three-column grid. The maximum from
 * the intent sets both the adapter's limit and selectMode: mode 1 for a single pick, where the
 * done button is hidden, and mode 2 otherwise. onCreate starts loadFolders, which reads every
 * image on a background thread, groups the images by folder and hands the list to
 * GuidePhotoSelectDataListener on the main thread. Item clicks, the back button and the done
 * button each go to their own listener object.
 */
package com.cyberia.tourDidi.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.PhotoGridAdapter;
import com.cyberia.tourDidi.callback.DataCallback;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.ImageFolder;
import com.cyberia.tourDidi.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从本机相册（MediaStore）选照片，最多 "extra_pick_image_count" 张（默认 9）；只选一张时点一下即返回，
 * 否则点"完成"返回。结果和预选都在 "extra_image_data" 中。
 */
public class GuidePhotoMutilSelectActivity extends GuideBaseActivity {

    PhotoGridAdapter adapter;
    int selectMode;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid);
        int maxCount = getIntent().getIntExtra("extra_pick_image_count", 9);
        // Any maximum other than 1, including 0 or negative values, selects mode 2.
        selectMode = maxCount == 1 ? 1 : 2;

        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.choose_from_album);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(new GuidePhotoBackClick(this));
        actionBar.getRightTextView().setText(R.string.finish);
        actionBar.getRightTextView().setOnClickListener(new GuidePhotoDoneClick(this));
        // Hidden in single-pick mode, where a tap on a photo alone ends the pick.
        actionBar.setRightTextVisible(selectMode != 1);

        adapter = new PhotoGridAdapter(this, maxCount);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new GuidePhotoItemClickListener(this));
        loadFolders(new GuidePhotoSelectDataListener(this));
    }

    /** 在后台读出本机的照片，按所在文件夹分组（新的在前），在主线程交给 callback。 */
    private void loadFolders(final DataCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The LinkedHashMap keeps folders in the order of their first image. Since rows
                // arrive newest first, the folder holding the newest photo comes first.
                final Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
                // The projection order matters: the loop reads the file path from column 0, the
                // folder name from column 1 and the date added from column 2.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                                MediaStore.Images.Media.DATE_ADDED},
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Image image = new Image();
                        image.imagePath = Uri.fromFile(new File(cursor.getString(0)));
                        // The date stays the raw string from the cursor.
                        image.infoTime = cursor.getString(2);
                        ImageFolder folder = folders.get(cursor.getString(1));
                        if (folder == null) {
                            folder = new ImageFolder();
                            folder.imageList = new ArrayList<Image>();
                            folders.put(cursor.getString(1), folder);
                        }
                        folder.imageList.add(image);
                        // count is updated after every add, so it always equals the list size.
                        folder.count = folder.imageList.size();
                    }
                    cursor.close();
                }
                // A null cursor is reported as a failure with an empty list; a store with no
                // images is reported as a success with an empty list.
                final boolean loaded = cursor != null;
                // The result is passed back on the main thread, so the callback can touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ImageFolder> list = new ArrayList<ImageFolder>(folders.values());
                        if (loaded) {
                            callback.onSuccess(list);
                        } else {
                            callback.onFailure(list);
                        }
                    }
                });
            }
        }).start();
    }
}
