/*
 * Adds nothing to RouteListAdapter: it is a separate type with exactly the same rows and the same
 * click wiring.
 */
package com.cyberia.tourDidi.adapter;

import android.app.Activity;

/**
 * Route search results (the screen keeps route pages in this adapter), in the shared route row.
 * Row and avatar clicks reach the screen.
 */
public class SearchGuiderResultAdapter extends RouteListAdapter {

    public SearchGuiderResultAdapter(Activity activity) {
        super(activity);
    }
}
