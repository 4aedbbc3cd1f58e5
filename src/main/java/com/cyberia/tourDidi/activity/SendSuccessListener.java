/*
 * Shows a fixed toast on InformationInputActivity2 when the send-code request succeeds. The
 * SendCodeResult is not read, and no other state changes.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.util.ToastUtil;

class SendSuccessListener implements Response.Listener<SendCodeResult> {

    final InformationInputActivity2 activity;

    SendSuccessListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SendCodeResult response) {
        ToastUtil.show(activity, "发送成功");
    }
}
