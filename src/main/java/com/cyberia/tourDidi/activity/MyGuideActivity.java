/*
 * Hosts MyGuideFragment, which shows the guide's orders, in a plain fragment container.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.fragment.MyGuideFragment;

/**
 * The guide's orders, reached from the "me" tab; the list is MyGuideFragment.
 */
public class MyGuideActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // After a recreation the framework restores the fragment it saved, so adding it again only
        // on a first start avoids two stacked copies.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new MyGuideFragment()).commit();
        }
    }
}
