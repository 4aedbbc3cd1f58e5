/*
 * Volley success callback for the tag list that fills the business-area choices.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.Tag;

class GuiderListFilterTagListener implements Response.Listener<Tag.TagListResponse> {
    final GuiderListFilterActivity activity;

    GuiderListFilterTagListener(GuiderListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Tag.TagListResponse response) {
        // Tags are appended to the existing zoneList without clearing it first, and refreshTagList
        // is then given that same list.
        activity.zoneList.addAll(response.list);
        //更新界面
        GuiderListFilterActivity.refreshTagList(activity, activity.zoneList);
    }
}
