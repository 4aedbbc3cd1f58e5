/*
 * Entry screen for guide certification. It branches on the stored user's status before any layout
 * is set. Status 1 or 2 forwards to the passed or review page and closes this screen. Any other
 * status builds the form screen, and status 3 also opens the not-passed page on top of it. The
 * form's buttons open the two information forms and the ID-photo page. Submit posts the
 * application. refreshUserInfo reloads the user through AuthActivityUserSuccessListener.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;

/**
 * 认证管理。用户的认证状态（status：0 未认证，1 已通过，2 审核中，3 未通过）已有结果时打开对应的状态页；
 * 未认证或未通过时在这里填写资料（两版表单）、上传证件照，再提交认证。
 */
public class GuideAuthenticationActivity extends GuideBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a stored user, the status counts as "0", which means not certified.
		User user = UserStore.getUser(activity);
		String status = user == null ? "0" : user.status;
		// The status is compared as a String, so an unexpected value falls through to the form.
		if ("1".equals(status) || "2".equals(status)) {
			startActivity(new Intent(activity, "1".equals(status) ? GuideAuthenticationThrough.class
					: GuideAuthenticationReview.class));
			finish();
			// Returning here skips setContentView, so the finishing screen never inflates its
			// layout.
			return;
		}
		if ("3".equals(status)) {
			// The not-passed page closes back onto this screen, where the guide submits again.
			startActivity(new Intent(activity, GuideAuthenticationNotThrough.class));
		}
		setContentView(R.layout.activity_authentication);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setTitle(getString(R.string.certification_management));
		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(this);
		findViewById(R.id.tv_auth_info).setOnClickListener(this);
		findViewById(R.id.tv_auth_info_new).setOnClickListener(this);
		findViewById(R.id.tv_auth_card).setOnClickListener(this);
		findViewById(R.id.btn_auth_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.tv_auth_info:
			startActivity(new Intent(activity, InformationInputActivity.class));
			break;
		case R.id.tv_auth_info_new:
			startActivity(new Intent(activity, InformationInputActivity2.class));
			break;
		case R.id.tv_auth_card:
			startActivity(new Intent(activity, GuideAuthenticationChange.class));
			break;
		case R.id.btn_auth_submit:
			// The application is posted with an empty parameter map.
			RequestManager.getInstance().request(ServerAPI.GuideInfo.APPLY_URL, ApiResponse.class,
					new AuthUploadSuccessListener(this), new AuthActivityErrorListener(this), false,
					new HashMap<String, String>(), className);
			break;
		}
	}

	/** Loads the user again; the listener saves it and opens the "me" tab. */
	final void refreshUserInfo() {
		RequestManager.getInstance().request(ServerAPI.User.getSelfInfoUrl(), User.class,
				new AuthActivityUserSuccessListener(this), new AuthActivityUserErrorListener(this), className);
	}
}
