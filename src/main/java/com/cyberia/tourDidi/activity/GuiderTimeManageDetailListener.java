/*
 * Success callback for the guide detail on the time management screen. It stores the detail, fills
 * the start and end time texts from work_date, passes service_data to serviceDateView, then
 * refreshes the view with loadedState.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.GuiderDetailModle;
import com.cyberia.tourDidi.util.ErrorHandler;

class GuiderTimeManageDetailListener implements Response.Listener<GuiderDetailModle> {
    final GuiderTimeManageActivity activity;

    GuiderTimeManageDetailListener(GuiderTimeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(GuiderDetailModle response) {
        activity.guiderDetail = response;
        // An id of 0 is replaced with the current user's uid before the detail is recorded through
        // ErrorHandler.record.
        if (activity.guiderDetail.id == 0) {
            activity.guiderDetail.id = activity.user.uid;
        }
        ErrorHandler.record(activity.guiderDetail);
        // 工作时间格式为 "开始-结束"
        String[] strings = activity.guiderDetail.work_date.split("-");
        // For example "09:00-18:00" splits into "09:00" and "18:00". A value without "-" gives one
        // element, so both time texts keep their old content.
        if (strings != null && strings.length > 1) {
            activity.startTimeText.setText(strings[0] + "");
            activity.endTimeText.setText(strings[1] + "");
        }
        activity.serviceDateView.setServiceData(activity.guiderDetail.service_data);
        GuiderTimeManageActivity.refreshTimeView(activity, activity.loadedState);
    }
}
