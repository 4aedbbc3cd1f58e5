/*
 * Volley success callback that rebuilds the tag-editing screen's tags list from the response,
 * skipping empty strings, and then has the activity redraw its tag views.
 */
package com.cyberia.tourDidi.activity;

import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.model.WrodWrapBean;

class TagLoadListener implements com.android.volley.Response.Listener<Tag.TagListResponse> {
    final GuiderEditTagsActivity activity;

    TagLoadListener(GuiderEditTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Tag.TagListResponse response) {
        // The list is cleared first, so a repeated load replaces the tags instead of appending to
        // them.
        activity.tags.clear();
        // A null list (no tags stored) leaves the list empty.
        for (int i = 0; response.list != null && i < response.list.size(); i++) {
            WrodWrapBean bean = new WrodWrapBean(response.list.get(i),0,0);
            // Empty entries are dropped. For example, ["a", "", "b"] adds two beans.
            if(!"".equals(response.list.get(i))){
                activity.tags.add(bean);
            }

        }
        activity.refreshTagViews();
    }
}
