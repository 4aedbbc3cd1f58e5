/*
 * Click handler bound to one spot view. A click takes that view out of both spotsLayout and the
 * spotsViews list, so the screen and the list stay in step, and then asks for a new layout pass.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.util.Logger;

/**
 * 移除景点的点击事件监听器
 *
 */
class AddRouteRemoveSpotClickListener implements View.OnClickListener{
	
	final AddRouteActivity activity;
	final View view;
	
	AddRouteRemoveSpotClickListener(AddRouteActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.spotsLayout.removeView(view);
		activity.spotsViews.remove(view);
		activity.spotsLayout.requestLayout();

		Logger.debug("spotsViews.size(): %s", "" + activity.spotsViews.size());
	}

}
