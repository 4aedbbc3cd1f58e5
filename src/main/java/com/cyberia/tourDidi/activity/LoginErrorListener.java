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
        // The screen closes with RESULT_CANCELED, so the caller does not take the failed check
        // for a sign-in. The error is handled after finish is called.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        ErrorHandler.handle(activity.activity, error);
    }

}
