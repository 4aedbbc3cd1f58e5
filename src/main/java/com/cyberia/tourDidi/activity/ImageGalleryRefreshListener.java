/*
 * Reloads ImageGalleryActivityGuide's gallery through its loader when the user pulls the list.
 */
package com.cyberia.tourDidi.activity;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ImageGalleryRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    final ImageGalleryActivityGuide activity;

    ImageGalleryRefreshListener(ImageGalleryActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pulling from the top maps to type 2; any other mode, such as pulling from the end, maps
        // to type 1.
        int type = refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ? 2 : 1;
        activity.loader.load(activity, type);   //绑定数据加载（页面刷新）
    }
}
