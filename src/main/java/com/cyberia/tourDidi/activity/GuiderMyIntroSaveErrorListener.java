/*
 * Error callback for saving the personal introduction. It logs the error, shows the
 * save_personal_introduction_error toast, and passes the error to ErrorHandler.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

/**
 * 保存个人简介失败的回调
 */
class GuiderMyIntroSaveErrorListener  implements Response.ErrorListener {
    final GuiderMyIntroActivity activity;

    GuiderMyIntroSaveErrorListener(GuiderMyIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "onErrorResponse");
        // user.intro is left unchanged here. Only the success callback copies the edited text into
        // the stored user, so a failed save keeps the old intro.
        ToastUtil.show(activity.activity,
                activity.getResources().getString(R.string.save_personal_introduction_error));
        ErrorHandler.handle(activity.activity, error);
    }
}
