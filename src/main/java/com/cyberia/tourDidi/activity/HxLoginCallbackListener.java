/*
 * Receives the result of an IM login started from RegisterActivity and only logs it: a failure is
 * logged at info level with its code and message, a success at debug level, and progress updates
 * are ignored.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.chat.im.ImCallback;
import com.cyberia.tourDidi.util.Logger;

class HxLoginCallbackListener implements ImCallback {
  final RegisterActivity registerActivity;

  HxLoginCallbackListener(RegisterActivity registerActivity) {
    this.registerActivity = registerActivity;
  }

  @Override
  public void onError(int code, String message) {
    Logger.info("hx login in login activity fail code=%d , error=%s", code, message);
  }

  @Override
  public void onProgress(int progress, String status) {
  }

  @Override
  public void onSuccess() {
    Logger.debug("hx login in login activity success");
  }
}
