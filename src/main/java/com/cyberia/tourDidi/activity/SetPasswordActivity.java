/*
 * Collects a new password twice, checks it and posts it to the server. Every click first copies
 * both fields into newPasswordValue and surePasswordValue. The login button then runs the checks
 * in order. Only if all of them pass does submitPassword hand a POST request to RequestManager,
 * with success and error listeners built on this activity.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码
 */
public class SetPasswordActivity extends GuideBaseActivity implements View.OnClickListener {

	private EditText newPassword;
	private EditText surePassword;

	private TextView loginButton;// 登陆按钮
	// 输入框内容
	private String newPasswordValue;
	private String surePasswordValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password);
		initViews();
		initActionBar();
	}

	private void initActionBar() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.getTitleView().setTextColor(getResources().getColor(R.color.black));
		actionBar.setTitle(getResources().getString(R.string.password_set));
		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(this);
	}

	private void initViews() {
		newPassword = (EditText) findViewById(R.id.new_password_value);
		surePassword = (EditText) findViewById(R.id.sure_password_value);
		loginButton = (TextView) findViewById(R.id.tv_login);
		loginButton.setOnClickListener(this);
	}

	private void readInputs() {
		this.newPasswordValue = newPassword.getText().toString();
		this.surePasswordValue = surePassword.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Reading the inputs before the switch means even the back click refreshes the cached
		// values.
		readInputs();
		switch (v.getId()) {
			case R.id.action_bar_left:
				finish();
				break;

			case R.id.tv_login:// 登陆
				Map<String, String> params = new HashMap<String, String>();
				// The checks run in this order: mismatch, empty new password, empty confirmation,
				// then length. For example, "abc" typed twice passes the first three and stops at
				// the six-character minimum.
				if (!newPasswordValue.equals(surePasswordValue)) {

					showTips(getResources().getString(R.string.two_password_input_different));
					return;
				}

				if (newPasswordValue == null || newPasswordValue.equals("")) {
					showTips(getResources().getString(R.string.new_password_not_null));
					return;

				}
				if (surePasswordValue == null || surePasswordValue.equals("")) {

					showTips(getResources().getString(R.string.confirm_password_not_null));
					return;

				}
				if (newPasswordValue.length() < 6) {
					showTips(getResources().getString(R.string.password_not_less_than_six));
					return;
				}
				submitPassword(params);

				break;

		}

	}

	private void submitPassword(Map<String, String> params) {
		readInputs();
		// Only the new password is sent, as the password field of a POST to the set-password URL.
		params.put("password", newPasswordValue);
		String url = ServerAPI.User.getSetPasswordUrl();
		RequestManager.getInstance().request(Request.Method.POST, url, ApiResponse.class, null,
				new SetPasswordSuccessListener(this), new SetPasswordErrorListener(this), true, params, null);

	}
}
