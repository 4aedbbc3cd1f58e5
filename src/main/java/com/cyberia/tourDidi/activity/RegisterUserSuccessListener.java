/*
 * When the user request succeeds, clears RegisterActivity's loading state and saves the User
 * through UserStore. It then updates the session from ErrorHandler.getSession, keeps the user with
 * storeUser, and opens RegisterSecondActivity for a result.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.UserStore;

class RegisterUserSuccessListener implements Response.Listener<User> {
  final RegisterActivity registerActivity;

  RegisterUserSuccessListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onResponse(User user) {
    registerActivity.hideLoading();
    UserStore.saveUser(registerActivity.appContext, user);
    registerActivity.updateSession(ErrorHandler.getSession(registerActivity.activity));
    registerActivity.storeUser(user);
    Intent intent = new Intent();
    intent.setClass(registerActivity.activity, RegisterSecondActivity.class);
    // Request code 12 marks this screen's return in the activity's result handling;
    // ProfileSaveSuccessListener finishes that screen with RESULT_OK.
    registerActivity.startActivityForResult(intent, 12);
  }
}
