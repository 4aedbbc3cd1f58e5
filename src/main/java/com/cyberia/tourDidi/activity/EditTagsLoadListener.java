/*
 * Volley success callback that replaces the tag-editing screen's editTags with the response's
 * tags, each wrapped in a WrodWrapBean, and then has the activity redraw its tag views.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.model.WrodWrapBean;

class EditTagsLoadListener implements com.android.volley.Response.Listener<Tag.TagListResponse> {
    final GuiderEditTagsActivity activity;

    EditTagsLoadListener(GuiderEditTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Tag.TagListResponse response) {

        activity.editTags.clear();
        // response.list must not be null here; every entry becomes a bean, blank ones included.
        for (int i = 0; i < response.list.size(); i++) {
            WrodWrapBean bean = new WrodWrapBean(response.list.get(i),0,0);
            activity.editTags.add(bean);

        }

        activity.refreshTagViews();
    }
}
