/*
 * Inflates a layout with one button, whose click is handled by AppointSuccessClickListener, which
 * receives this activity.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;

/**
 * Shown over the new order's detail right after a booking; its button closes it, uncovering the
 * order.
 */
public class GuiderAppointSuccessActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_appoint_success);
        findViewById(R.id.btn_appoint_success).setOnClickListener(new AppointSuccessClickListener(this));
    }
}
