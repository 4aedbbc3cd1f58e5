/*
 * Hosts PickedRouteListFragment in R.id.container.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.fragment.PickedRouteListFragment;

/**
 * The guide's claimed routes; the list is PickedRouteListFragment.
 */
public class PickedRouteListActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // After a recreation the fragment manager restores the fragment it already holds, so
        // adding one only on a fresh start keeps a second copy from being stacked on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new PickedRouteListFragment()).commit();
        }
    }
}
