/*
 * Finishes the edit screen after the profile update succeeds. It shows a success toast, makes the
 * edited user the new original and stores it. It then returns the name under key_text and the
 * gender under key_gender with RESULT_OK.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

class NameUpdateSuccessListener implements Response.Listener<ApiResponse> {

    final GuideGenderNameEditActivity activity;

    NameUpdateSuccessListener(GuideGenderNameEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        ToastUtil.show(activity.context, R.string.msg_user_info_success);

        // This assigns the same object, not a copy, so originalUser and editedUser now refer to
        // one user.
        activity.originalUser = activity.editedUser;

        UserStore.saveUser(activity.activity, activity.originalUser);

        Intent data = new Intent();
        data.putExtra("key_text", activity.originalUser.name);
        data.putExtra("key_gender", activity.originalUser.gender);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
