/*
 * Success callback carrying a User. The user is logged and saved through UserStore, the
 * being_audited tip is shown, and the app then moves to GuideIndexActivity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

class GuiderMyHourlyUserListener implements Response.Listener<User> {
    final GuiderMyHourlyActivity activity;

    GuiderMyHourlyUserListener(GuiderMyHourlyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(User response) {
        Logger.info("onResponse, User: " + response);

        UserStore.saveUser(activity.activity, response);

        // 上传成功后，进入待审核界面
        activity.showTips(activity.getResources().getString(R.string.being_audited));
        Intent intent = new Intent(activity.activity, GuideIndexActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP means that if GuideIndexActivity is already in the task, the
        // activities above it, this one included, are closed and it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
