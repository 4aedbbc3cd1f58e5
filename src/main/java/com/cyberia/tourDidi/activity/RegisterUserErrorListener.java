/*
 * Acts as the error callback for a RegisterActivity user request: it clears the loading state and
 * passes the error to ErrorHandler with the activity's activity field, without logging it.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class RegisterUserErrorListener implements Response.ErrorListener {
  final RegisterActivity registerActivity;

  RegisterUserErrorListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    registerActivity.hideLoading();
    ErrorHandler.handle(registerActivity.activity, volleyerror);
  }
}
