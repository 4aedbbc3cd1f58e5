/*
 * Shares the page now shown in GuiderWebActivity through ShareManager. It uses the activity's
 * title, shareDetail and shareImgUrl together with the web view's current URL.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.support.ValidClickListener;

class GuiderWebShareClickListener extends ValidClickListener {

    final GuiderWebActivity activity;

    GuiderWebShareClickListener(GuiderWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidClick(View view) {

        // An empty title or detail is replaced with a default string that is written back to the
        // activity, so later shares reuse the default.
        if (activity.title.equals("")) {
            activity.title = activity.getResources().getString(R.string.wonderful_activities);
        }
        if (activity.shareDetail.equals("")) {
            activity.shareDetail = activity.getResources().getString(R.string.welcome);
        }
        ShareManager.getInstance().shareActivity(activity.title, activity.shareDetail, activity.webView.getUrl(),
                activity.shareImgUrl);
    }
}
