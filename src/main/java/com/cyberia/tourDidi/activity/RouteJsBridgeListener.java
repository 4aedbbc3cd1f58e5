/*
 * Dispatches calls from the route page's JavaScript bridge, keyed by an int action code with
 * loosely typed arguments. Code 9 stores the guide and re-enables the contact button on the UI
 * thread. Code 7 opens a route detail page, and codes not handled here do nothing.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;

import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.ImUserBean;

class RouteJsBridgeListener implements GuideJavaScriptInterFace.JsCallback {
    final GuiderDetailForWebActivity activity;

    RouteJsBridgeListener(GuiderDetailForWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int method, Object... objects) {
        if (method == 9) {
            // The first argument must be an ImUserBean, or the cast throws ClassCastException.
            activity.guider = (ImUserBean) objects.clone()[0];
            // JavaScript bridge calls arrive off the UI thread, so the button update is posted
            // rather than run directly.
            activity.runOnUiThread(new ContactButtonResetRunnable(this));
        } else if (method == 7) {
            // Code 7 expects three strings in this order: route id, title and price.
            String routeIdStr = (String) objects.clone()[0];
            String routeTitle = (String) objects.clone()[1];
            String routePrice = (String) objects.clone()[2];

            Intent intent = new Intent(activity, RouteDetailForWebActivity.class);
            intent.putExtra("extra_route_cover", activity.routeCover);
            intent.putExtra("extra_guider_id", activity.guiderId);
            // The id arrives as text and is parsed here. For example, "42" becomes 42, and a
            // non-numeric id throws NumberFormatException.
            intent.putExtra("extra_route_id", Integer.parseInt(routeIdStr));
            intent.putExtra("extra_route_price", routePrice);
            intent.putExtra("extra_route_title", routeTitle);
            activity.startActivity(intent);
        } else if (method == 6) {
            // Action 6, the page's calendar, books this guide by time span; the form fetches the guide.
            activity.startActivity(new Intent(activity, GuideAppointmentActivity.class)
                    .putExtra("extra_guider_id", (Integer) objects[0]).putExtra("extra_guider_route", 2));
        }
    }
}
