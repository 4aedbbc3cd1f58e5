/*
 * Performs the delayed jump from SplashActivity to GuideIndexActivity, and does nothing when
 * activity.ready is set. first_launch is saved as false before GuideIntroActivity starts, so the
 * intro appears only once.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.cyberia.tourDidi.util.PrefsUtil;

class SplashJumpRunnable implements Runnable
{
    final SplashActivity activity;
    
    SplashJumpRunnable(SplashActivity a)
    {
        activity = a;
    }
    
    @Override
    public void run()
    {
        if (!activity.ready)
        {
            Intent intent = new Intent(activity, GuideIndexActivity.class);
            activity.startActivity(intent);
            // On the first start the intro pages show above the main screen.
            if (PrefsUtil.getBoolean(activity, "first_launch", true)) {
                PrefsUtil.putBoolean(activity, "first_launch", false);
                activity.startActivity(new Intent(activity, GuideIntroActivity.class));
            }
            activity.finish();
        }
    }
};
