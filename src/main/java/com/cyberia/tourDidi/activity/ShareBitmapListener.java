package com.cyberia.tourDidi.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ShareManager;

/**
 * Shares the route with its downloaded image as a square thumbnail.
 */
class ShareBitmapListener implements Response.Listener<Bitmap> {
  final RouteDetailForWebActivity routeDetailActivity;

  ShareBitmapListener(RouteDetailForWebActivity routedetailforwebactivity) {
    routeDetailActivity = routedetailforwebactivity;
  }

  @Override
  public void onResponse(Bitmap bitmap) {
    float f = bitmap.getWidth();
    float f1 = bitmap.getHeight();
    // crop to a square from the top-left corner
    Bitmap bitmap1;
    // The side is the shorter dimension; for example, 800x600 becomes 600x600 and 600x800 becomes
    // 600x600.
    if (f > f1) {
      bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, (int)f1, (int)f1);
    } else {
      bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, (int)f, (int)f);
    }
    // The original bitmap is not recycled here.
    ShareManager.getInstance().shareUrl(routeDetailActivity.routeTitle, routeDetailActivity.getResources().getString(R.string.Jack_travel_value_boutique_route), routeDetailActivity.shareUrl, bitmap1);
  }
}
