/*
 * When registration returns a token, shows the register_success toast, stores the TokenInfo
 * through UserStore and records the activity's phone under key_phone in preferences, then calls
 * goNext.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.util.PrefsUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

class RegisterSuccessListener implements Response.Listener<TokenInfo> {
  final RegisterActivity registerActivity;

  RegisterSuccessListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onResponse(TokenInfo tokeninfo) {
    ToastUtil.show(registerActivity.activity, R.string.register_success);
    UserStore.saveToken(registerActivity.appContext, tokeninfo);
    PrefsUtil.putString(registerActivity.appContext, "key_phone", registerActivity.phone);
    // goNext runs only after the token and phone are saved, so the next step can read both.
    registerActivity.goNext();
  }
}
