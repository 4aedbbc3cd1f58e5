/*
 * Volley success callback for a send-code request from GuiderFlectActivity. It shows the code-sent
 * toast and never reads the SendCodeResult.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.util.ToastUtil;

class SendCodeSuccessListener implements com.android.volley.Response.Listener<SendCodeResult> {
    final GuiderFlectActivity activity;

    SendCodeSuccessListener(GuiderFlectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SendCodeResult response) {
        ToastUtil.show(activity.activity, activity.getResources().getString(R.string.send_code_success));
    }
}
