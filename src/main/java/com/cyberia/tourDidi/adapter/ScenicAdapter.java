/*
 * Lists scenic spots by reusing the review row layout. Each Scenic fills the name view with a
 * fixed string resource, the content view with its intro text, and the avatar view with its image
 * through Universal Image Loader.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.model.Scenic;

import java.util.List;

public class ScenicAdapter extends AppendableAdapter<Scenic> {

    private Activity activity;

    public ScenicAdapter(Activity activity) {
        this.activity = activity;
    }

    public ScenicAdapter(Activity activity, List<Scenic> dataList) {
        this(activity);
        // The caller's list is used directly rather than copied, so later changes to it appear on
        // the next bind.
        this.mDataItems = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guide_comment_item, viewGroup, false);
        return new ScenicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScenicViewHolder viewHolder = (ScenicViewHolder) holder;
        Scenic item = mDataItems.get(position);
        viewHolder.name.setText(activity.getResources().getString(R.string.test));
        viewHolder.content.setText(item.intro);
        // Rebuilt on every bind; these options enable no caching themselves and show the avatar
        // hint while loading, on failure and for an empty URL.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_avata_hint)
                .showImageOnLoading(R.drawable.bg_avata_hint)
                .showImageOnFail(R.drawable.bg_avata_hint)
                .build();
        // The NetworkImageView is filled by Universal Image Loader here, as a plain ImageView,
        // rather than through its own setImageUrl.
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(item.imageUrl, viewHolder.avatar, options);
    }

    class ScenicViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView avatar;
        TextView name, content, date;
        RatingBar rating;

        /**
         * Uses the comment row's view IDs because it inflates that same layout.
         */
        public ScenicViewHolder(View itemView) {
            super(itemView);

            avatar = (NetworkImageView) itemView.findViewById(R.id.comment_iv_avatat);
            name = (TextView) itemView.findViewById(R.id.comment_item_name);
            content = (TextView) itemView.findViewById(R.id.comment_item_content);
            date = (TextView) itemView.findViewById(R.id.comment_item_date);
            rating = (RatingBar) itemView.findViewById(R.id.comment_rating);
        }
    }
}
