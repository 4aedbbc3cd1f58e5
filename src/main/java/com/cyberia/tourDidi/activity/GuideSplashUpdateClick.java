/*
 * Update button handler that opens the offered version's URL through the splash activity's
 * urlOpener. The dialog is not dismissed here.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.model.Version;

class GuideSplashUpdateClick implements View.OnClickListener {

    final GuideSplashActivityGuide guide;
    final Version version;

    GuideSplashUpdateClick(final GuideSplashActivityGuide guide, final Version version) {
        this.guide = guide;
        this.version = version;
    }

    @Override
    public void onClick(View v) {
        guide.urlOpener.open(version.url);
    }
}
