/*
 * Handles a successful user-profile update. It moves the temporary avatar image into the avatar
 * store under fragment.userInfo.avatarUrl and deletes the temporary and previous avatar files. It
 * then saves and redisplays fragment.userInfo and shows a success toast. It relies on the fragment
 * having already put the new values into userInfo before the request completed, because the
 * response body is never read.
 */
package com.cyberia.tourDidi.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.FileUtil;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

import java.util.Map;

class UserInfoUpdateListener implements Response.Listener<ApiResponse> {
	final BannerFragment fragment;
	final Map params;

	UserInfoUpdateListener(BannerFragment fragment, Map params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public void onResponse(ApiResponse response) {
		Logger.debug("onResponse");
		String tempAvatarPath = FileUtil.getFilePath(
				fragment.getActivity(), "avatar_temp");
		// The temporary avatar file is decoded and saved on every success, whichever field the
		// request changed.
		Bitmap bit = FileUtil.decodeBitmap(tempAvatarPath);
		FileUtil.saveAvatar(fragment.getActivity(), bit, fragment.userInfo.avatarUrl);
		FileUtil.deleteFile(tempAvatarPath);
		// The earlier avatar file named by fragment.avatarPath is removed only when that path is
		// non-empty.
		if (!TextUtils.isEmpty(fragment.avatarPath)) {
			FileUtil.deleteFile(FileUtil.getFilePath(
					fragment.getActivity(), fragment.avatarPath));
		}
		UserStore.saveUser(fragment.getActivity(), fragment.userInfo);
		fragment.updateUserInfo(fragment.userInfo);
		// The toast is chosen by the same key precedence as UserInfoUpdateErrorListener, so "name"
		// wins over "avatar".
		if (params.containsKey("name")) {
			ToastUtil.show(fragment.getActivity(), R.string.msg_user_info_success);
		} else if (params.containsKey("avatar")) {
			ToastUtil.show(fragment.getActivity(), R.string.msg_user_avata_change_success);
		}
	}
}
