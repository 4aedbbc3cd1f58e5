/*
 * Hosts GuiderCommentListFragment. It copies the guide and route ids from the Intent into the
 * fragment's arguments, along with className as the request tag.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.fragment.GuiderCommentListFragment;

/**
 * Comments on a guide ("extra_guider_id") or, when no guide is given, on a route
 * ("extra_route_id"); the list is GuiderCommentListFragment.
 */
public class GuiderCommentListActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and adding another would stack a second list.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The fragment loads a route's comments when the guide id is -1.
            args.putInt("extra_guider_id", getIntent().getIntExtra("extra_guider_id", -1));
            // A missing route id becomes 0, the same default the add-comment screen uses.
            args.putInt("extra_route_id", getIntent().getIntExtra("extra_route_id", 0));
            // With className as the tag, the fragment's requests are grouped with this activity's.
            args.putString("extra_request_tag", className);
            GuiderCommentListFragment fragment = new GuiderCommentListFragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
