/*
 * Handles the install button of the Baidu update dialog. It closes the dialog, starts the download
 * with the info and installer captured at construction, and schedules the jump past the splash
 * after 1000 ms.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;

class BaiDuUpdateInstallClickListener implements View.OnClickListener
{
    final SplashWithBaiDuUpdateActivity activity;
    final AppUpdateInfo info;
    final AppUpdateInfoForInstall install;
    
    BaiDuUpdateInstallClickListener(SplashWithBaiDuUpdateActivity activity, AppUpdateInfo info, AppUpdateInfoForInstall install)
    {
        this.activity = activity;
        this.info = info;
        this.install = install;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.updateDialog.closeDialog();
        activity.startDownload(info, install);
        activity.delayJump(1000L);
    }
    
}
