/*
 * Handles a failed user-profile update request by logging the error, showing a failure toast
 * chosen by which field the request sent, and then passing the error to ErrorHandler.
 */
package com.cyberia.tourDidi.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;

import java.util.Map;

class UserInfoUpdateErrorListener implements Response.ErrorListener {
	final BannerFragment fragment;
	final Map params;

	UserInfoUpdateErrorListener(BannerFragment fragment, Map params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error(error, "onErrorResponse");
		// When both keys are present, "name" takes precedence. When neither is present, no toast
		// is shown and only ErrorHandler reacts.
		if (params.containsKey("name")) {
			ToastUtil.show(fragment.getActivity(), R.string.msg_user_info_fail);
		} else if (params.containsKey("avatar")) {
			ToastUtil.show(fragment.getActivity(), R.string.msg_user_avata_change_failed);
		}
		ErrorHandler.handle(fragment.getActivity(), error);
	}
}
