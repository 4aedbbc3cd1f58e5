/*
 * After the profile request succeeds, shows the register_profile_success toast, logs the response
 * and calls fetchUserInfo, so RegisterSecondActivity goes on to fetch the user.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

class ProfileSuccessListener implements Response.Listener<ApiResponse> {
  final RegisterSecondActivity registerSecondActivity;

  ProfileSuccessListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onResponse(ApiResponse apiresponse) {
    ToastUtil.show(registerSecondActivity.activity, R.string.register_profile_success);
    // The response is logged by string concatenation, so what is written depends on ApiResponse's
    // toString.
    Logger.info("onResponse, response: " + apiresponse);
    registerSecondActivity.fetchUserInfo();
  }
}
