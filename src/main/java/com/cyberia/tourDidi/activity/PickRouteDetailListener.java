/*
 * Fills the pick-route screen from the route detail: it hides the loading view, shows the content
 * and sets the title, tags and suggested price.
 */
package com.cyberia.tourDidi.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.RouteDetailNew;

class PickRouteDetailListener implements Response.Listener<RouteDetailNew> {
	final PickCommunityRouteActivity activity;

	PickRouteDetailListener(PickCommunityRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RouteDetailNew response) {
		activity.loadingView.setVisibility(View.GONE);
		activity.mainSv.setVisibility(View.VISIBLE);
		activity.routeTitleTv.setText(response.title);
		activity.tagWv.setTags(response.label, 3, activity);
		// An empty suggestPrice leaves the price text as it was. A value like "88" is parsed to
		// 88.0 and formatted into the suggested_price string, while a non-numeric value makes
		// parseFloat throw NumberFormatException.
		if (!TextUtils.isEmpty(response.suggestPrice)) {
			String replacePrice = response.suggestPrice;
			if (!TextUtils.isEmpty(replacePrice)) {
				float priceF = Float.parseFloat(replacePrice);
				activity.suggestPriceTv.setText(String.format(activity.getResources().getString(R.string.suggested_price), priceF));
			} else {
				activity.suggestPriceTv.setText("");
			}
		}
	}
}
