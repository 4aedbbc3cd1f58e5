/*
 * Compares the URL in the splash image response with the one saved under splash_img_url in
 * preferences. Only a missing or changed URL triggers downloadSplashImage and saves the new URL,
 * so the same image is not fetched on every launch.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.SplashImg;
import com.cyberia.tourDidi.util.PrefsUtil;

class SplashImageListener implements Response.Listener<SplashImg>
{
    final SplashActivity activity;
    
    SplashImageListener(SplashActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onResponse(SplashImg response)
    {
        String oldUrl = PrefsUtil.getString(activity.getApplicationContext(), "splash_img_url");
        if (oldUrl == null || !oldUrl.equals(response.image_url))
        {
            activity.downloadSplashImage(response.image_url);
            PrefsUtil.putString(activity.getApplicationContext(), "splash_img_url", response.image_url);
        }
    }
    
}
