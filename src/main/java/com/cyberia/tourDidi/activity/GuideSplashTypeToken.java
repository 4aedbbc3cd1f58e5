/*
 * Gson type token for ArrayList<SplashInfo>. Subclassing TypeToken keeps the generic list type,
 * which a plain class literal would lose.
 */
package com.cyberia.tourDidi.activity;

import com.google.gson.reflect.TypeToken;
import com.cyberia.tourDidi.model.SplashInfo;

import java.util.ArrayList;

class GuideSplashTypeToken extends TypeToken<ArrayList<SplashInfo>> {

    final GuideSplashActivityGuide activity;

    GuideSplashTypeToken(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }
}
