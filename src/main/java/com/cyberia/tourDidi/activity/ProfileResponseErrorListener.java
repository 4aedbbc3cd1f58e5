/*
 * Acts as the error callback for a RegisterSecondActivity request. Unlike
 * ProfileRequestErrorListener, it leaves the loading state untouched: it logs the error, hides
 * only the progress bar and then hands the error to ErrorHandler with the activity's activity
 * field.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class ProfileResponseErrorListener implements Response.ErrorListener {
  final RegisterSecondActivity registerSecondActivity;

  ProfileResponseErrorListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    Logger.error(volleyerror, "onErrorResponse");
    // The bar also gives up its layout space before the error is shown.
    registerSecondActivity.progressBar.setVisibility(View.GONE);
    ErrorHandler.handle(registerSecondActivity.activity, volleyerror);
  }
}
