/*
 * Volley success callback for saving zones. It hides the loading view, shows a label-changed toast
 * and finishes the zone editing activity, and the returned Tag is never read.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.util.ToastUtil;

class ZoneSaveSuccessListener implements com.android.volley.Response.Listener<Tag> {
    final GuiderEditZoneActivity activity;

    ZoneSaveSuccessListener(GuiderEditZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Tag response) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtil.show(activity.activity, activity.getResources().getString(R.string.modify_label_success));
        activity.finish();
    }
}
