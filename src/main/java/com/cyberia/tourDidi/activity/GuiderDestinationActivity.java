/*
 * Hosts GuiderDestinationFragment and passes the Intent's extras through unchanged as the
 * fragment's arguments.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.fragment.GuiderDestinationFragment;

/**
 * Routes of one landmark ("extra_spot_id", "extra_spot_title"), shown by GuiderDestinationFragment.
 */
public class GuiderDestinationActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Skipped on recreation because the restored fragment is already in the container.
        if (savedInstanceState == null) {
            GuiderDestinationFragment fragment = new GuiderDestinationFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
