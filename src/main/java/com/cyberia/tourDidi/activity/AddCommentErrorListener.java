/*
 * Handles a failed comment post for AddRouteActivity2: it logs the Volley error with its details,
 * hides the activity's progress indicator, and then passes the error to ErrorHandler with the
 * activity's activity field.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class AddCommentErrorListener implements Response.ErrorListener {
  final AddRouteActivity2 addRouteActivity;

  AddCommentErrorListener(AddRouteActivity2 activity) {
    addRouteActivity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    Logger.error(volleyerror, "Error post new comment, error=%s", volleyerror);
    addRouteActivity.hideProgress();
    ErrorHandler.handle(addRouteActivity.activity, volleyerror);
  }
}
