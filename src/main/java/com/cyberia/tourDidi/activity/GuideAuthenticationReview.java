/*
 * Static certification-status screen showing the activity_review layout under a white action bar
 * titled with the certification-management string; back is the only interaction.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.widget.ActionBar;

public class GuideAuthenticationReview extends GuideBaseActivity implements OnClickListener{

	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		initActionBar();
	}

	/**
	 * Sets background, back icon and black title, then routes the left button to onClick.
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setBackgroundResource(R.color.white);
		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(this);
		actionBar.getTitleView().setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		actionBar.setTitle(this.getResources().getString(R.string.certification_management));
		
	}

	@Override
	public void onClick(View v) {
		// Only action_bar_left is matched, which closes the screen through the base finish and its
		// fade.
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			
			break;
		}
	}
}
