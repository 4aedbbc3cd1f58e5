package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class LoginErrorListener implements Response.ErrorListener {

    final GuideLoginActivity activity;

    LoginErrorListener(GuideLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("error", "onErrorResponse");
        // The screen closes with the same RESULT_OK as on success. The error is handled after
        // finish is called.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        ErrorHandler.handle(activity.activity, error);
    }

}
