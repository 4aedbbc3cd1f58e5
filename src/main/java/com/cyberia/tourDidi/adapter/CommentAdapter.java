/*
 * Shows guide reviews in a RecyclerView. Each GuiderComment fills one row with a network avatar
 * loaded through the shared Volley image loader, along with the reviewer's nickname, text,
 * creation time and star rating.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.kuloud.android.widget.recyclerview.AppendableAdapter;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.GuiderComment;
import com.cyberia.tourDidi.util.StatusBarHelper;

import java.util.List;

public class CommentAdapter extends AppendableAdapter<GuiderComment> {

    private Activity activity;

    public CommentAdapter(Activity activity) {
        this.activity = activity;
    }

    public CommentAdapter(Activity activity, List<GuiderComment> dataList) {
        this(activity);
        // The caller's list is used directly rather than copied, so later changes to it appear on
        // the next bind.
        this.mDataItems = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guide_comment_item, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        GuiderComment item = mDataItems.get(position);
        // A null entry returns before any view is touched, so that row keeps whatever its recycled
        // holder last showed.
        if (item == null) {
            return;
        }

        // The avatar view cancels a recycled row's earlier load and shows the same hint drawable
        // while loading, on failure and for an empty address.
        viewHolder.avatar.setDefaultImageResId(R.drawable.bg_banner_hint);
        viewHolder.avatar.setErrorImageResId(R.drawable.bg_banner_hint);
        viewHolder.avatar.setImageUrl(item.avatar, RequestManager.getInstance().getImageLoader());
        viewHolder.name.setText(item.nickname);
        viewHolder.content.setText(item.content);
        viewHolder.date.setText(item.create_time);
        // The star value goes straight to the RatingBar with no scaling.
        viewHolder.rating.setRating(item.star);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView avatar;
        TextView name, content, date;
        RatingBar rating;

        /**
         * Finds the avatar, the three text views and the rating bar once, when the row is
         * inflated.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            StatusBarHelper.getInstance().apply(itemView);
            avatar = (NetworkImageView) itemView.findViewById(R.id.comment_iv_avatat);
            name = (TextView) itemView.findViewById(R.id.comment_item_name);
            content = (TextView) itemView.findViewById(R.id.comment_item_content);
            date = (TextView) itemView.findViewById(R.id.comment_item_date);
            rating = (RatingBar) itemView.findViewById(R.id.comment_rating);
        }
    }
}
