/*
 * Forwards every broadcast that matches ACTION to the fragment it was built with, which reloads
 * its claimed-route count; the intent's contents are ignored. The fragment registers the receiver
 * when its view is created and unregisters it when the view is destroyed.
 */
package com.cyberia.tourDidi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A route was claimed (PickCommunityRouteActivity's broadcast): the claimed count is loaded again.
 */
class PickedRouteCountReceiver extends BroadcastReceiver {
    static final String ACTION = "com.cyberia.tourDidi.broadcast.update_picked_route_count";

    final RouteCommunityMyRouteFragment fragment;

    PickedRouteCountReceiver(RouteCommunityMyRouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadCount();
    }
}
