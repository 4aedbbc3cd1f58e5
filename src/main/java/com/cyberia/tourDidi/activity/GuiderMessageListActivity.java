/*
 * Hosts GuiderMessageListFragment in a plain container layout and gives the fragment this
 * activity's className under "extra_request_tag" as its request tag.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.fragment.GuiderMessageListFragment;

/**
 * The guide's messages, reached from the "me" tab; the list is GuiderMessageListFragment.
 */
public class GuiderMessageListActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // On a restore, the fragment manager has already recreated the fragment, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("extra_request_tag", className);
            GuiderMessageListFragment fragment = new GuiderMessageListFragment();
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
