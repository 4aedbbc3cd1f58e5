/*
 * Broadcast receiver for the zone screen. Any broadcast it receives shows the loading indicator,
 * and an ordered broadcast is stopped from reaching later receivers.
 */
package com.cyberia.tourDidi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideZoneReceiver extends BroadcastReceiver {

    final GuideZoneActivity activity;

    GuideZoneReceiver(final GuideZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showLoading();
        this.abortBroadcast();
    }
}
