/*
 * Volley success callback for the search screen's tags. It stores the response list in the
 * activity's tagList and rebuilds tagWv with one item_search_tag_list view for each non-empty tag.
 */
package com.cyberia.tourDidi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Tag;

class SearchTagLoadListener implements Response.Listener<Tag.TagListResponse>
{
    final SearchGuideOrRouteActivity activity;
    
    SearchTagLoadListener(SearchGuideOrRouteActivity a)
    {
        activity = a;
    }
    
    @Override
    public void onResponse(Tag.TagListResponse response)
    {
        // tagList becomes the response's own list, so the index used below reads the same entries.
        activity.tagList = response.list;
        // Old tag views are cleared even when the list is null, so a null response leaves the tag
        // area empty.
        activity.tagWv.removeAllViews();
        if (response.list != null)
        {
            for (int i = 0; i < response.list.size(); i++)
            {
                // Null or empty tags get no view, so the view count can be lower than tagList's
                // size.
                if (!TextUtils.isEmpty(response.list.get(i)))
                {
                    // Each view is inflated without a parent, and tagWv lays it out when it is
                    // added.
                    View view = View.inflate(activity, R.layout.item_search_tag_list, null);
                    ((TextView)view.findViewById(R.id.tv_tag_name)).setText(activity.tagList.get(i));
                    activity.tagWv.addView(view);
                }
            }
        }
    }
    
}
