/*
 * Takes a successful image list response and hands its list, cast to a raw ArrayList, to the
 * activity's showImages.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.MyImage;

import java.util.ArrayList;

/**
 * Image list success listener
 */
class AddRouteImagesListener implements Response.Listener<MyImage.ImageListResponse> {

	final AddRouteActivity2 activity;

	AddRouteImagesListener(AddRouteActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(MyImage.ImageListResponse response) {
		ArrayList images = (ArrayList) response.list;
		activity.showImages(images);
	}
}
