/*
 * Acts as an error callback that closes RegisterActivity with RESULT_OK, just as
 * ResultSuccessListener does, and then passes the error to ErrorHandler with the activity's
 * activity field.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class ResultErrorListener implements Response.ErrorListener {
  final RegisterActivity registerActivity;

  ResultErrorListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    Log.e("error", "onErrorResponse");
    registerActivity.setResult(Activity.RESULT_OK);
    registerActivity.finish();
    // finish only schedules the close, so the activity can still serve as the context for
    // ErrorHandler here.
    ErrorHandler.handle(registerActivity.activity, volleyerror);
  }
}
