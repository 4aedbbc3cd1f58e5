/*
 * When the hourly-wage upload fails, shows the hourly_wage_upload_error tip on
 * InformationInputActivity. It then passes the Volley error to ErrorHandler with activity.activity
 * as the context.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;

class HourlyWageUploadErrorListener implements Response.ErrorListener {

    final InformationInputActivity activity;

    HourlyWageUploadErrorListener(InformationInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showTips(activity.getResources().getString(R.string.hourly_wage_upload_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
