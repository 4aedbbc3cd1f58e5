/*
 * Acts as the error callback for a RegisterActivity request: it logs the Volley error, clears the
 * loading state and lets ErrorHandler report the error with the activity's activity field; nothing
 * is retried.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class RegisterErrorListener implements Response.ErrorListener {
  final RegisterActivity registerActivity;

  RegisterErrorListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    Logger.error(volleyerror, "onErrorResponse");
    registerActivity.hideLoading();
    ErrorHandler.handle(registerActivity.activity, volleyerror);
  }
}
