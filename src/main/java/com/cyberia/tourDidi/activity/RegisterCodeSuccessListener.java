/*
 * Success callback for RegisterActivity.sendCode(); it toasts the message carried by the
 * SendCodeResult.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * Shows the server's answer to a request for an SMS code.
 */
class RegisterCodeSuccessListener implements Response.Listener<SendCodeResult> {
    final GuideBaseActivity activity;

    RegisterCodeSuccessListener(GuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SendCodeResult result) {
        // The message is shown without checking any status in the result, so a refusal text is
        // shown the same way.
        ToastUtil.show(activity, result.getMessage());
    }
}
