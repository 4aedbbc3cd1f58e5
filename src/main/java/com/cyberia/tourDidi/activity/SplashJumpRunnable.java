package com.cyberia.tourDidi.activity;

import android.content.Intent;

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
        // Jump to the guide screen only while ready is false. finish removes the splash from the
        // back stack.
        if (!activity.ready)
        {
            Intent i = new Intent(activity, GuideIndexActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
};
