package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.chat.im.ImCallback;
import com.cyberia.tourDidi.util.Logger;

/**
 * Login callback whose outcome only reaches the log; no screen state changes on success or
 * failure.
 */
class HxLoginCallbackListener implements ImCallback {
  final RegisterActivity registerActivity;

  HxLoginCallbackListener(RegisterActivity registeractivity) {
    registerActivity = registeractivity;
  }

  @Override
  public void onError(int i, String s) {
    Logger.info("hx login in login activity fail code=%d , error=%s", i, s);
  }

  @Override
  public void onProgress(int i, String s) {
  }

  @Override
  public void onSuccess() {
    Logger.debug("hx login in login activity success");
  }
}
