/*
 * Switches the index screen's bottom tabs by hiding the current fragment in R.id.container and
 * showing or adding the chosen one. Each tab's fragment is created the first time it is selected
 * and then kept in a field of the activity, so later switches reuse the same instance. Before it
 * is first added, a fragment gets the activity's class name as its request tag. currentFragment
 * records what is shown and decides which transaction runs next.
 */
package com.cyberia.tourDidi.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.chat.ui.ChatConversationListFragment;
import com.cyberia.tourDidi.fragment.BannerFragment;
import com.cyberia.tourDidi.fragment.DiscoverLandmarkFragment;
import com.cyberia.tourDidi.fragment.GuideHomeFragment;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.BottomTab;

class TabSelectListener implements BottomTab.OnTabSelectedListener {

    final GuideIndexActivity activity;

    TabSelectListener(GuideIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        Fragment targetFragment;
        switch (position) {
            case 0:
                // chatTabShown is true only while tab 2 is shown. IndexRefreshTask reads it to
                // decide whether to refresh the conversation list.
                activity.chatTabShown = false;
                // The home fragment is created once; later selections of tab 0 reuse it.
                if (activity.homeFragment == null) {
                    activity.homeFragment = new GuideHomeFragment();
                }
                targetFragment = activity.homeFragment;
                break;
            case 1:
                activity.chatTabShown = false;
                if (activity.discoverFragment == null) {
                    activity.discoverFragment = new DiscoverLandmarkFragment();
                }
                targetFragment = activity.discoverFragment;
                break;
            case 2:
                activity.chatTabShown = true;
                if (activity.chatUiFragment == null) {
                    activity.chatUiFragment = new ChatConversationListFragment();
                }
                targetFragment = activity.chatUiFragment;
                break;
            case 3:
                activity.chatTabShown = false;
                if (activity.meFragment == null) {
                    activity.meFragment = new BannerFragment();
                    // The analytics event sits inside the null check, so it fires only when tab 3
                    // is first opened, not on each visit.
                    com.umeng.analytics.MobclickAgent.onEvent(activity.activity, "home_banner");
                }
                targetFragment = activity.meFragment;
                break;
            default:
                // Unknown positions are logged and fall back to the home fragment. For example,
                // position 7 shows the same fragment as tab 0.
                Logger.info("unknown position of SectionsPagerAdapter: " + position);
                if (activity.homeFragment == null) {
                    activity.homeFragment = new GuideHomeFragment();
                }
                targetFragment = activity.homeFragment;
                break;
        }

        // Arguments are changed only before the fragment is added, because a fragment's arguments
        // cannot be set once it is active. Existing arguments are kept, and the tag is added to
        // them.
        if (!targetFragment.isAdded()) {
            Bundle args = targetFragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putString("extra_request_tag", activity.className);
            targetFragment.setArguments(args);
        }

        // No transaction is committed while the activity is finishing or gone, but currentFragment
        // is still updated below.
        if (activity.activity != null && !activity.activity.isFinishing()) {
            // The first selection has nothing to hide, so the fragment is simply added.
            if (activity.currentFragment == null) {
                activity.getFragmentManager().beginTransaction().add(R.id.container, targetFragment)
                        .commit();
            } else if (targetFragment.isAdded()) {

                // A fragment that was added earlier is only hidden and shown again, which keeps
                // its view and state instead of rebuilding them.
                activity.getFragmentManager().beginTransaction().hide(activity.currentFragment)
                        .show(targetFragment).commit();
            } else {
                // A new fragment is added next to the hidden current one rather than replacing it,
                // so both stay in the container.
                activity.getFragmentManager().beginTransaction().hide(activity.currentFragment)
                        .add(R.id.container, targetFragment).commit();
            }
        } else {
            Logger.info("Activity is leaving");
        }

        // This is set even when no transaction ran, so the next call hides this fragment.
        activity.currentFragment = targetFragment;
    }
}
