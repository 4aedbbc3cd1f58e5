/*
 * On a successful User response, hides RegisterSecondActivity's progress bar, saves the user
 * through UserStore with the app context, and finishes with RESULT_OK. The launcher then receives
 * that result, such as RegisterActivity through request code 12.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.view.View;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;

class ProfileSaveSuccessListener implements Response.Listener<User> {
  final RegisterSecondActivity registerSecondActivity;

  ProfileSaveSuccessListener(RegisterSecondActivity registersecondactivity) {
    registerSecondActivity = registersecondactivity;
  }

  @Override
  public void onResponse(User user) {
    registerSecondActivity.progressBar.setVisibility(View.GONE);
    UserStore.saveUser(registerSecondActivity.appContext, user);
    registerSecondActivity.setResult(Activity.RESULT_OK);
    registerSecondActivity.finish();
  }
}
