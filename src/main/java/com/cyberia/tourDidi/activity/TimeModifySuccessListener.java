/*
 * On a successful time change, hides loading, shows the success tip, empties changedTimes and
 * selectedTimes, and closes GuiderTimeManageActivity.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;

class TimeModifySuccessListener implements Response.Listener<ApiResponse> {

    final GuiderTimeManageActivity activity;

    TimeModifySuccessListener(GuiderTimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse resp) {
        activity.hideLoading();
        activity.showImgTips(activity.getResources().getString(R.string.modify_time_success));
        // changedTimes is checked for null first, while selectedTimes is cleared without a check.
        if (activity.changedTimes != null && !activity.changedTimes.isEmpty()) activity.changedTimes.clear();
        activity.selectedTimes.clear();
        activity.finish();
    }
}
