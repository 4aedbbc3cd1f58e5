/*
 * Routes sub-view taps in the comment list back to GuiderCommentListFragment: position 0 goes to
 * handleFirstItemClick, and every other position goes to handleScenicClick with the clicked view.
 */
package com.cyberia.tourDidi.fragment;

import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;

/**
 * Comment item click listener implement.
 *
 */
class CommentItemClickListener implements ItemClickSupport.OnItemSubViewClickListener {
    final GuiderCommentListFragment fragment;

    CommentItemClickListener(GuiderCommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View clickedView, int position) {
        if (position == 0) {
            fragment.handleFirstItemClick(clickedView);
        } else {
            fragment.handleScenicClick(clickedView);
        }
    }
}
