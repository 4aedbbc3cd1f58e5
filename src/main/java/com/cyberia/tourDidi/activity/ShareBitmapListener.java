/*
 * Turns a downloaded bitmap into a share: it crops a square from it and passes that, with the
 * route title, a fixed description string and shareUrl, to ShareManager.shareUrl.
 */
package com.cyberia.tourDidi.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ShareManager;

class ShareBitmapListener implements Response.Listener<Bitmap> {
  final RouteDetailForWebActivity routeDetailActivity;

  ShareBitmapListener(RouteDetailForWebActivity activity) {
    routeDetailActivity = activity;
  }

  @Override
  public void onResponse(Bitmap bitmap) {
    float width = bitmap.getWidth();
    float height = bitmap.getHeight();
    // crop to a square from the top-left corner
    Bitmap square;
    // The side of the square is the shorter dimension. For example, an 800 by 600 image gives a
    // 600 by 600 crop from (0,0). A square input goes to the else branch and is cropped at its
    // full size.
    if (width > height) {
      square = Bitmap.createBitmap(bitmap, 0, 0, (int)height, (int)height);
    } else {
      square = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)width);
    }
    ShareManager.getInstance().shareUrl(routeDetailActivity.routeTitle, routeDetailActivity.getResources().getString(R.string.Jack_travel_value_boutique_route), routeDetailActivity.shareUrl, square);
  }
}
