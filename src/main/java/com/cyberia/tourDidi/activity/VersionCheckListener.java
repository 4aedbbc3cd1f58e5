/*
 * Decides after the version check whether SplashActivity shows the update dialog or goes to the
 * main screen. Only the first entry of the list is read.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.Version;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class VersionCheckListener implements Response.Listener<Version.VersionList>
{
    final SplashActivity activity;
    
    VersionCheckListener(SplashActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onResponse(Version.VersionList response)
    {
        // Log
        Logger.debug("onResponse, Version lists: " + response);
        
        try
        {
            Version version = response.list.get(0);
            // The dialog shows only on the first launch and only when the server version is newer.
            // For example, if versionToCode gives 12 and the installed code is 11, the dialog
            // shows; equal codes go straight to main.
            if (activity.firstLaunch && version != null
                    && ErrorHandler.versionToCode(version.version) > ErrorHandler.currentVersionCode(activity.activity))
            {
                activity.showUpdateDialog(version);
            }
            else
            {
                activity.jumpToMain();
            }
        }
        catch (NumberFormatException | IndexOutOfBoundsException e)
        {
            // A version string that fails to parse, or an empty list, counts as no update.
            activity.jumpToMain();
        }
    }
};
