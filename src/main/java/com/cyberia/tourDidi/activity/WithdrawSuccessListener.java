/*
 * Volley success callback for a withdrawal. It shows a success toast, sets RESULT_OK and finishes,
 * so the activity that started this screen learns that the withdrawal went through.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ToastUtil;

class WithdrawSuccessListener implements com.android.volley.Response.Listener<ApiResponse> {
    final GuiderFlectActivity activity;

    WithdrawSuccessListener(GuiderFlectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        ToastUtil.show(activity.activity, activity.getResources().getString(R.string.withdrawals_success));
        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
