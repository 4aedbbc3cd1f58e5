/*
 * Shows the app's version name, which it reads from the PackageManager for the app's own package.
 * The name goes into a formatted string under an action bar whose back button is handled by
 * GuiderAboutBackClick.
 */
package com.cyberia.tourDidi.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * 关于我们（从设置打开）：应用名称和版本。
 */
public class GuiderAboutActivity extends GuideBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.about_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(new GuiderAboutBackClick(this));
        // Starts empty so the format string still gets an argument if the package lookup throws.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
    }
}
