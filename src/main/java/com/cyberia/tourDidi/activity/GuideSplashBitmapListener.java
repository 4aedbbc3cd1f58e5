/*
 * Runs when a splash image download finishes. It saves the bitmap through FileUtil together with
 * the splash's end time, then stores the whole splash list as JSON under "key_splashs". The list
 * is stored only after its image is written, so nothing here records it when the download fails.
 */
package com.cyberia.tourDidi.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.cyberia.tourDidi.model.SplashInfo;
import com.cyberia.tourDidi.util.FileUtil;
import com.cyberia.tourDidi.util.PrefsUtil;

import java.util.ArrayList;

class GuideSplashBitmapListener implements Response.Listener<Bitmap> {

    final GuideSplashActivityGuide guide;
    final SplashInfo splash;
    final ArrayList splashList;

    GuideSplashBitmapListener(final GuideSplashActivityGuide guide, final SplashInfo splash, final ArrayList splashList) {
        this.guide = guide;
        this.splash = splash;
        this.splashList = splashList;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        FileUtil.saveSplashImage(guide.getBaseContext(), bitmap, splash.endTime);

        PrefsUtil.putString(guide.activity, "key_splashs", new Gson().toJson(splashList));
    }
}
