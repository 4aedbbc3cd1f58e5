/*
 * Shows the wait layout and gives taps on its root view to WaitGuideClickListener, which holds
 * this activity.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;

import com.cyberia.tourDidi.R;

/**
 * 等待提示页：点一下即关闭。
 */
public class WaitActivityGuide extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait);
        findViewById(R.id.wait_root).setOnClickListener(new WaitGuideClickListener(this));
    }
}
