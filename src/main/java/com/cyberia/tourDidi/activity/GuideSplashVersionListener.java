/*
 * After the version check, decides whether the splash screen offers an update or goes straight on
 * to the index screen.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.Version;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;

class GuideSplashVersionListener implements Response.Listener<Version.VersionList> {

    final GuideSplashActivityGuide activity;

    GuideSplashVersionListener(final GuideSplashActivityGuide activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Version.VersionList versionList) {
        Logger.debug("onResponse, Version lists: " + versionList);
        try {
            Version version = versionList.list.get(0);
            // Only the first list entry is checked. The dialog appears only when update checks are
            // enabled, the entry is non-null and its version code is higher than the installed
            // one, e.g. 12 over 11.
            if (activity.needUpdateCheck && version != null && ErrorHandler.versionToCode(version.version) > ErrorHandler.currentVersionCode(activity.activity)) {
                activity.showUpgradeDialog(version);
            } else {
                activity.goToIndex();
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // An empty list, or a NumberFormatException while comparing, also goes to the index
            // screen.
            activity.goToIndex();
        }
    }
}
