/*
 * Receives the result of the Baidu update check and takes one of three paths: install a package
 * already on disk, show the download dialog, or go on past the splash. Every path sets
 * updateShowing on the activity, which records whether an update prompt is under way.
 */
package com.cyberia.tourDidi.activity;

import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;

class BaiDuUpdateCheckCallback implements CPCheckUpdateCallback
{
    final SplashWithBaiDuUpdateActivity activity;
    
    BaiDuUpdateCheckCallback(SplashWithBaiDuUpdateActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall installer)
    {
        // An installer with a non-empty install path is checked before info. A package already on
        // disk is therefore installed without asking to download it again.
        if (installer != null && !TextUtils.isEmpty(installer.getInstallPath()))
        {
            // 有新版本，直接安装
            Logger.debug("安装应用");
            activity.updateShowing = true;
            BDAutoUpdateSDK.cpUpdateInstall(activity.getApplicationContext(), installer.getInstallPath());
        }
        else if (info != null)
        {
            // 有新版本，开始下载
            Logger.debug("开启下载");
            activity.updateShowing = true;
            activity.showBaiduUpdateDialog(info, installer);
        }
        else
        {
            // 无需更新
            Logger.debug("不需要更新");
            activity.updateShowing = false;
            // When no update is needed, the jump is scheduled only if no user load is running. The
            // time elapsed since startTime is passed to delayJump.
            if (!UserStore.isUserLoading(activity))
            {
                activity.delayJump(System.currentTimeMillis() - SplashWithBaiDuUpdateActivity.startTime);
            }
        }
    }
    
}
