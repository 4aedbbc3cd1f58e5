/*
 * Shows the guide's gallery of captioned images in a three-column grid, one page at a time.
 * PagedDataLoader pages through the gallery URL with caching off and reports back through
 * onDataLoaded and onDataError. The load type decides the layout: type 2 replaces the adapter's
 * items, and any other type appends to them. Pull-down and pull-up are both on and handled by
 * ImageGalleryRefreshListener. The right action bar text opens PostImagesActivityGuide.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.GalleryAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.DataLoader;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.model.CompoundImage;
import com.cyberia.tourDidi.model.Pagination;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.List;

/**
 * 导游的相册：带说明文字的图片，分页加载，下拉刷新、上拉加载更多；点图片全屏预览，右上角发布新图片。
 */
public class ImageGalleryActivityGuide extends GuideBaseActivity
        implements DataLoader.DataCallback<ImageGalleryActivityGuide.GalleryPage>, View.OnClickListener {

    /** 相册的一页。 */
    public static class GalleryPage {
        /**
         * Gson-style page shape the loader parses into; list holds the images for this page only.
         */
        public Pagination pagination;
        public List<CompoundImage.TextImage> list;
    }

    GalleryAdapter adapter;
    PagedDataLoader<GalleryPage> loader;
    private PullToRefreshRecyclerView pullToRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.my_gallery);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.post_images);
        actionBar.getRightTextView().setOnClickListener(this);

        pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefresh_gallery);
        // BOTH enables pull-down and pull-up, which the refresh listener turns into a reload or a
        // next-page load.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setOnRefreshListener(new ImageGalleryRefreshListener(this));
        RecyclerView recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GalleryAdapter(this);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ImageGalleryItemClickListener(this));

        // The loader is tagged with className and parses each response into a GalleryPage.
        loader = new PagedDataLoader<GalleryPage>(className, GalleryPage.class);
        loader.setUrl(ServerAPI.Photos.GALLERY);
        // With caching off, every load comes from the server, so newly posted images are not
        // hidden by a stale copy.
        loader.setCacheEnabled(false);
    }

    /** 每次回到本页（如发布之后）从头加载。 */
    @Override
    protected void onResume() {
        super.onResume();
        // Type 2 is the load that onDataLoaded treats as a replacement, so the grid is rebuilt
        // from the first page each time.
        loader.load(this, 2);
    }

    @Override
    public void onDataLoaded(GalleryPage page, int type) {
        // The spinner is closed first, so it stops whichever pull started the load, including when
        // the page is empty.
        pullToRefreshView.onRefreshComplete();
        if (type == 2) {
            // Type 2 swaps the whole list; any other type adds the page after the items already
            // shown.
            adapter.setDataItems(page.list);
        } else {
            adapter.appendDataItems(page.list);
        }
    }

    @Override
    public void onDataError(int type, VolleyError error) {
        pullToRefreshView.onRefreshComplete();
        // As with success, the spinner is closed before the error is reported, so a failed load
        // does not leave the pull hanging.
        ErrorHandler.handle(activity, error);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        } else {
            // Every click other than the left button is taken as the right "post" text, since
            // those are the only two views using this listener.
            startActivity(new Intent(activity, PostImagesActivityGuide.class));
        }
    }
}
