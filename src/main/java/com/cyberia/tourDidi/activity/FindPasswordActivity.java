/*
 * Resets a password with an SMS code. The send-code button checks the phone and requests a
 * FIND_PASSWORD code. The confirm button checks the fields in turn and posts phone, code and
 * password. Both requests report failures through FindPasswordErrorListener. On a successful
 * reset, FindPasswordSuccessListener calls onPasswordReset. That method returns the phone and
 * password stored in the phone and password fields by resetPassword.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password with an SMS code sent to the phone. On success the phone ("extra_name") and
 * the new password ("extra_password") go back to the sign-in screen.
 */
public class FindPasswordActivity extends GuideBaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    /**
     * Set by resetPassword and read later by onPasswordReset, after the request has returned.
     */
    String phone;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.find_password);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.et_find_phone);
        codeEditText = (EditText) findViewById(R.id.et_find_code);
        passwordEditText = (EditText) findViewById(R.id.et_find_password);
        confirmPasswordEditText = (EditText) findViewById(R.id.et_find_confirm_password);
        findViewById(R.id.tv_find_send_code).setOnClickListener(this);
        findViewById(R.id.tv_find_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check covers every button, including back.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_find_send_code:
                String phoneNumber = phoneEditText.getText().toString().trim();
                // An invalid phone sends no code request. The error is shown on the phone field
                // instead.
                if (!ErrorHandler.isValidPhone(phoneNumber)) {
                    showFieldError(phoneEditText, R.string.error_invalid_phone);
                    return;
                }
                // The code request needs no loading view.
                RequestManager.getInstance().request(ServerAPI.User.getVerifyCodeUrl(), SendCodeResult.class,
                        new RegisterCodeSuccessListener(this), new FindPasswordErrorListener(this), false,
                        ServerAPI.User.buildVerifyCodeParams(phoneNumber, ServerAPI.User.VerifyCodeType.FIND_PASSWORD),
                        className);
                break;
            case R.id.tv_find_confirm:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        // The phone and code are trimmed. The password is used exactly as typed, so spaces count.
        phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        password = passwordEditText.getText().toString();
        // Only the first failed check is reported, in this order: phone, code, length, match.
        if (!ErrorHandler.isValidPhone(phone)) {
            showFieldError(phoneEditText, R.string.error_invalid_phone);
        } else if (TextUtils.isEmpty(code)) {
            showFieldError(codeEditText, R.string.error_code_empty);
        } else if (password.length() < 6) {
            showFieldError(passwordEditText, R.string.password_not_less_than_six);
        } else if (!password.equals(confirmPasswordEditText.getText().toString())) {
            showFieldError(confirmPasswordEditText, R.string.two_password_input_different);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            params.put("password", password);
            // Hidden again by the error listener or by onPasswordReset.
            showLoading();
            RequestManager.getInstance().request(ServerAPI.User.RESET_PASSWORD, ApiResponse.class,
                    new FindPasswordSuccessListener(this), new FindPasswordErrorListener(this), false, params, className);
        }
    }

    private void showFieldError(EditText field, int resId) {
        // Shows the message on the field itself and moves focus there.
        field.setError(getString(resId));
        field.requestFocus();
    }

    /** Hands the phone and new password back to the sign-in screen. */
    void onPasswordReset() {
        // Returns RESULT_OK and closes, so the sign-in screen can fill in the phone and the new
        // password.
        hideLoading();
        Intent data = new Intent();
        data.putExtra("extra_name", phone);
        data.putExtra("extra_password", password);
        setResult(RESULT_OK, data);
        finish();
    }
}
