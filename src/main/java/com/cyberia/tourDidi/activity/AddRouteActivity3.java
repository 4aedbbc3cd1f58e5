/*
 * Shows the point just saved, passed in as POINT_INFO, with its name and intro. Confirming opens
 * AddRouteActivity2 with the same spot as the route's first spot. Any handled click then closes
 * this screen.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.model.Spot;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * 地点保存之后：显示这个地点（POINT_INFO），可以从它开始新建一条路线。
 */
public class AddRouteActivity3 extends GuideBaseActivity implements View.OnClickListener {

    private Spot spot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_route3);
        // POINT_INFO must be present, because its name and intro are read right away below.
        spot = getIntent().getParcelableExtra("POINT_INFO");
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.title_add_route);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_spot_name)).setText(spot.scenic_name);
        ((TextView) findViewById(R.id.tv_spot_intro)).setText(spot.intro);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button starts the new route. The back button reaches this method too and
        // just finishes.
        if (v.getId() == R.id.tv_submit) {
            startActivity(new Intent(this, AddRouteActivity2.class).putExtra("POINT_INFO", spot));
        }
        // Runs for both buttons, so the screen is never left on the back stack.
        finish();
    }
}
