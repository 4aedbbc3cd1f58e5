/*
 * Acts as the error callback for a RegisterSecondActivity request: it clears the screen's busy
 * state, logs the error and lets ErrorHandler report it with the activity's activity field.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

/**
 * Hides both the progress bar and the loading state before reporting the error.
 */
class ProfileRequestErrorListener implements Response.ErrorListener {
  final RegisterSecondActivity registerSecondActivity;

  ProfileRequestErrorListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onErrorResponse(VolleyError volleyerror) {
    // GONE also removes the bar from layout, unlike INVISIBLE.
    registerSecondActivity.progressBar.setVisibility(View.GONE);
    registerSecondActivity.hideLoading();
    Logger.error(volleyerror, "onErrorResponse");
    // Reporting comes last, after both the bar and the loading state are cleared.
    ErrorHandler.handle(registerSecondActivity.activity, volleyerror);
  }
}
