/*
 * Handles the download button of the update dialog in SplashActivity. It starts downloading the
 * package at version.url through the activity helper.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Version;
import com.cyberia.tourDidi.util.ToastUtil;

class DownloadInstallClickListener implements View.OnClickListener
{
    final SplashActivity activity;
    final Version version;
    
    DownloadInstallClickListener(SplashActivity activity, Version version)
    {
        this.activity = activity;
        this.version = version;
    }
    
    @Override
    public void onClick(View v)
    {
        // If the helper reports the package as already downloaded, only a toast is shown. A second
        // click therefore does not start a second download.
        if (activity.activityHelper.isDownloaded())
        {
            ToastUtil.show(activity, activity.getResources().getString(R.string.installation_package_downloaded));
        }
        else
        {
            // 开始下载安装文件
            ToastUtil.show(activity, activity.getResources().getString(R.string.download_installation_package));
            activity.activityHelper.download(version.url);
        }
    }
    
}
