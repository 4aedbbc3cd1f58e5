/*
 * Receives progress and results from an avatar image upload to the storage service and reports
 * back to the owning BannerFragment. On success it builds the public avatar URL from the returned
 * key and pushes it, with the user's name and gender, to the fragment's profile update. Any upload
 * error, whether it arrives in a successful result or through onFailure, goes to
 * fragment.onUploadFailed.
 */
package com.cyberia.tourDidi.fragment;

import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.UploadCallRet;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.util.Logger;

import java.util.HashMap;
import java.util.Map;

class AvatarUploadCallback extends CallBack {
    final BannerFragment fragment;
    final String fileName;

    AvatarUploadCallback(BannerFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public void onProcess(long current, long total) {
        // Integer percentage of bytes sent, for example 512 of 2048 gives 25; only logged.
        Logger.debug("Upload percent %d", (int) (current * 100 / total));
    }

    @Override
    public void onSuccess(UploadCallRet ret) {
        // A result can reach onSuccess while still carrying an exception, so that case is treated
        // as a failed upload.
        if (ret.getException() != null) {
            Logger.error(ret.getException(), "Upload error");
            fragment.onUploadFailed();
        } else {
            String key = ret.getKey();
            // The old URL is kept in previousAvatarUrl before userInfo is changed.
            fragment.previousAvatarUrl = fragment.userInfo.avatarUrl;
            fragment.userInfo.avatarUrl = ServerAPI.getServer() + "/files/" + ServerAPI.ImageUpload.buildKey(key);
            Logger.debug("Image %s uploaded to %s", fileName, key);

            // Name and gender are sent along with the new avatar, so the profile update carries
            // all three fields.
            Map<String, String> params = new HashMap<>();
            params.put("avatar", fragment.userInfo.avatarUrl);
            params.put("name", fragment.userInfo.name);
            params.put("gender", "" + fragment.userInfo.gender);
            fragment.updateUserInfo(params);
        }
    }

    @Override
    public void onFailure(CallRet ret) {
        fragment.onUploadFailed();
    }
}
