/*
 * Turns a tap on a home banner into the matching screen launch for GuideHomeFragment. The banner's
 * btype picks the target: "1" opens the guider detail page, "2" opens the route detail page, and
 * any other banner with a non-blank action opens that action in the in-app web page. A null
 * banner, or one that matches none of these cases, does nothing.
 */
package com.cyberia.tourDidi.fragment;

import android.content.Intent;

import com.cyberia.tourDidi.activity.GuiderDetailForWebActivity;
import com.cyberia.tourDidi.activity.GuiderWebActivity;
import com.cyberia.tourDidi.activity.RouteDetailForWebActivity;
import com.cyberia.tourDidi.adapter.BannerPagerAdapter;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.model.HomeBanner;

class BannerClickListener implements BannerPagerAdapter.BannerCallback<HomeBanner> {
    final GuideHomeFragment fragment;

    BannerClickListener(GuideHomeFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void onBannerClick(HomeBanner banner) {
        if (banner != null) {
            // The btype checks run before the action check, so a banner with btype "1" or "2"
            // never opens its action URL, even when one is set.
            if (banner.btype != null && banner.btype.equals("1")) {
                Intent guiderIntent = new Intent(fragment.getActivity(), GuiderDetailForWebActivity.class);
                guiderIntent.putExtra("extra_name", "");
                guiderIntent.putExtra("extra_guider_id", banner.id);
                fragment.startActivity(guiderIntent);
            } else if (banner.btype != null && banner.btype.equals("2")) {
                Intent intent_route = new Intent(fragment.getActivity(), RouteDetailForWebActivity.class);
                // The route detail screen gets a GuiderRouteModel that holds only route_id, and
                // the same banner id is sent both as the route id and as the guider id.
                GuiderRouteModel item = new GuiderRouteModel();
                item.route_id = banner.id;
                intent_route.putExtra("extra_route", item);
                intent_route.putExtra("extra_route_id", item.route_id);
                intent_route.putExtra("extra_guider_id", banner.id);
                fragment.startActivity(intent_route);
            } else if (banner.action != null && !banner.action.trim().equals("")) {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), GuiderWebActivity.class);
                intent.putExtra("extra_uri", banner.action);
                // A title that is null, empty or exactly one space falls back to the banner name;
                // a title of two spaces is still used as it is.
                if (banner.title != null && !banner.title.equals("") && !banner.title.equals(" ")) {
                    intent.putExtra("extra_title", banner.title);
                } else {
                    intent.putExtra("extra_title", banner.name);
                }
                // The icon and the details are passed for sharing from the web page.
                intent.putExtra("extra_share_img_url", banner.icon);
                intent.putExtra("extra_share_detail", banner.details);
                fragment.startActivity(intent);
            }
        }
    }
}
