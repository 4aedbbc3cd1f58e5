/*
 * Success callback for saving the personal introduction. After a success toast it copies the
 * edited text into the user, saves the user through UserStore and closes the screen.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

/**
 * 保存个人简介成功的回调
 */
class GuiderMyIntroSaveListener implements Response.Listener<ApiResponse> {
    final GuiderMyIntroActivity activity;

    GuiderMyIntroSaveListener(GuiderMyIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        Logger.info("onResponse");
        ToastUtil.show(activity.activity,
                activity.getResources().getString(R.string.save_personal_introduction_success));
        // The intro is read from the edit box again when the response arrives and is trimmed, so "
        // hi there " becomes "hi there". The local user changes only after the server accepted the
        // save.
        activity.user.intro = activity.introEdit.getText().toString().trim();
        UserStore.saveUser(activity.activity, activity.user);
        activity.finish();
    }
}
