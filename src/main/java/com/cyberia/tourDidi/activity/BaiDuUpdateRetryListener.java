/*
 * Closes the Baidu update dialog without downloading anything and schedules the jump past the
 * splash after 1000 ms.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

class BaiDuUpdateRetryListener implements View.OnClickListener
{
    final SplashWithBaiDuUpdateActivity activity;
    
    BaiDuUpdateRetryListener(SplashWithBaiDuUpdateActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.updateDialog.closeDialog();
        activity.delayJump(1000L);
    }
    
}
