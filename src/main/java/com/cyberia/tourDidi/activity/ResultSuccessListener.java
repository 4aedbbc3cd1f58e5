/*
 * Acts as a success callback that logs the arrival of the response through Log.e and closes
 * RegisterActivity with RESULT_OK, without reading the ApiResponse body.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.ApiResponse;

class ResultSuccessListener implements Response.Listener<ApiResponse> {
  final RegisterActivity registerActivity;

  ResultSuccessListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onResponse(ApiResponse apiresponse) {
    Log.e("sucdess", "sucdess");
    registerActivity.setResult(Activity.RESULT_OK);
    registerActivity.finish();
  }
}
