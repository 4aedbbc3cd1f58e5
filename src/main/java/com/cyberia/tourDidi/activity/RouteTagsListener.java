/*
 * Volley success callback that replaces the contents of a caller-owned name list with the
 * response's tags.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.Tag;

import java.util.List;

/**
 * Fills a route screen's tag names from the loaded tag list.
 */
class RouteTagsListener implements Response.Listener<Tag.TagListResponse> {

    final List<String> names;

    RouteTagsListener(List<String> names) {
        this.names = names;
    }

    @Override
    public void onResponse(Tag.TagListResponse response) {
        // Clearing and refilling in place keeps the screen's own list reference current.
        names.clear();
        names.addAll(response.list);
    }
}
