package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;

/**
 * Routes of one landmark ("extra_spot_id", "extra_spot_title"); the list goes into its container.
 */
public class GuiderDestinationActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
    }
}
