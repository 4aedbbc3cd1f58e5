/*
 * Handles taps on the image grid. Fast repeat taps are dropped, the trailing add tile opens the
 * photo popup, and any other tile opens the preview at its index.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.DensityUtil;

class PostImagesItemClickListener implements ItemClickSupport.OnItemClickListener {
	final PostImagesActivityGuide guide;

	PostImagesItemClickListener(PostImagesActivityGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onItemClick(RecyclerView parent, View view, int position, long id) {
		if (!ClickUtil.isFastClick()) {
			// E.g. with 3 images and 4 adapter items, position 3 opens the popup and positions 0
			// to 2 open the preview. With 8 images every tap opens the preview.
			ImageListAdapter adapter = (ImageListAdapter) parent.getAdapter();
			// the last item adds a new image while fewer than 8 are picked
			if (guide.imageList.size() < 8 && position == adapter.getItemCount() - 1) {
				DensityUtil.hideSoftInput(guide.inputContext, guide.inputView);
				guide.photoPopup.showAtLocation(guide.rootView, Gravity.BOTTOM, 0, 0);
			} else {
				Intent intent = new Intent(guide.activity, GuidePhotoPreviewActivity.class);
				// The whole list is sent with the tapped position as start index, so the preview
				// can page through all the images.
				intent.putParcelableArrayListExtra("extra_image_data", guide.imageList);
				intent.putExtra("extra_image_preview_start_index", position);
				guide.startActivity(intent);
			}
		}
	}
}
