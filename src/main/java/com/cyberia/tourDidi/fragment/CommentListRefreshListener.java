/*
 * Turns pull-to-refresh gestures on the comment list into fragment calls. A pull from the start
 * resets the screen through reload. Any other mode loads comments and then sets loadingMore, so an
 * empty result shows a no-more-data toast.
 */
package com.cyberia.tourDidi.fragment;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Comment list refrese listenre implement.
 *
 */
class CommentListRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final GuiderCommentListFragment fragment;

    CommentListRefreshListener(GuiderCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
            fragment.reload();
        } else {
            fragment.loadComments();
            fragment.loadingMore = true;
        }
    }
}
