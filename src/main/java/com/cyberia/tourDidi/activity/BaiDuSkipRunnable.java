/*
 * Leaves the splash activity and opens GuideIndexActivity. finish runs after startActivity, so the
 * splash is removed from the back stack and Back cannot return to it.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

class BaiDuSkipRunnable implements Runnable
{
    
    final SplashWithBaiDuUpdateActivity activity;
    
    BaiDuSkipRunnable(SplashWithBaiDuUpdateActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        Intent i = new Intent(activity, GuideIndexActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
};
