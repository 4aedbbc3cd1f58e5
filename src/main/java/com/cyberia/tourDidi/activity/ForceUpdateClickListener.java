/*
 * Handles the button of the update dialog in SplashActivity; the outcome depends on
 * version.forced.
 */
package com.cyberia.tourDidi.activity;

import android.app.AlertDialog;
import android.view.View;

import com.cyberia.tourDidi.model.Version;

class ForceUpdateClickListener implements View.OnClickListener
{
    final SplashActivity activity;
    final Version version;
    final AlertDialog dialog;
    
    ForceUpdateClickListener(SplashActivity activity, Version version, AlertDialog dialog)
    {
        this.activity = activity;
        this.version = version;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        // A forced value of 1 ends the whole process with System.exit, so the app cannot go on
        // without updating. Any other value dismisses the dialog and continues to the main screen.
        if (version.forced == 1)
        {
            // 强制更新时暴力退出
            System.exit(0);
        }
        else
        {
            dialog.dismiss();
            activity.jumpToMain();
        }
    }
    
}
