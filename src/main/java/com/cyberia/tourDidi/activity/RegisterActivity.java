/*
 * Registration screen. ButterKnife.inject wires the form, and the watchers keep the send-code
 * button enabled only for a valid phone. login() checks the form in order and posts phone, code
 * and password for a TokenInfo. The success path is expected to pass the session to updateSession
 * and call goNext, which loads the User; storeUser then signs that user in to chat. When the
 * profile screen returns under REQUEST_PROFILE with a stored session, the user is checked like a
 * login. phone and session are the state shared between these steps.
 */
package com.cyberia.tourDidi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration, step 1: phone, SMS code and password. A registered user is signed in, fills in
 * the profile (RegisterSecondActivity, request 12) and is then checked like a login.
 */
public class RegisterActivity extends GuideBaseActivity {

    private static final int REQUEST_PROFILE = 12;

    EditText phoneEditText;
    EditText codeEditText;
    EditText passwordEditText;
    EditText confirmPasswordEditText;
    TextView registerButton;
    TextView sendCodeButton;

    /**
     * phone is kept from login() because onActivityResult sends it again as the username.
     */
    Context appContext;
    String phone;
    private String password;
    private TokenInfo session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        appContext = getApplicationContext();
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.register);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        // Injection must follow setContentView, since the injector looks the views up in that
        // layout.
        ButterKnife.inject(this);
        // Sets the initial state: with an empty phone field the send-code button starts disabled.
        onPhoneChanged();
    }

    void onPhoneChanged() {
        // The phone is trimmed before the check, so leading or trailing spaces do not disable the
        // button.
        sendCodeButton.setEnabled(ErrorHandler.isValidPhone(phoneEditText.getText().toString().trim()));
    }

    void onPasswordChanged() {
        passwordEditText.setError(null);
    }

    void onConfirmPasswordChanged() {
        confirmPasswordEditText.setError(null);
    }

    void onBackClick() {
        finish();
    }

    void sendCode() {
        String phoneNumber = phoneEditText.getText().toString().trim();
        // The code type is USER_REGISTER; the answer goes to RegisterCodeSuccessListener, which
        // only shows the server's message.
        RequestManager.getInstance().request(ServerAPI.User.getVerifyCodeUrl(), SendCodeResult.class,
                new RegisterCodeSuccessListener(this), new RegisterErrorListener(this), false,
                ServerAPI.User.buildVerifyCodeParams(phoneNumber, ServerAPI.User.VerifyCodeType.USER_REGISTER),
                className);
    }

    /**
     * Registers after checking the form; the first failing field gets the error and the focus.
     */
    void login() {
        phone = phoneEditText.getText().toString().trim();
        String code = codeEditText.getText().toString().trim();
        // The passwords are not trimmed, so spaces count toward the length and must match exactly.
        password = passwordEditText.getText().toString();
        String confirm = confirmPasswordEditText.getText().toString();
        if (!ErrorHandler.isValidPhone(phone)) {
            showFieldError(phoneEditText, R.string.error_invalid_phone);
        } else if (TextUtils.isEmpty(code)) {
            showFieldError(codeEditText, R.string.error_code_empty);
        } else if (password.length() < 6) {
            showFieldError(passwordEditText, R.string.error_invalid_password);
        } else if (!password.equals(confirm)) {
            showFieldError(confirmPasswordEditText, R.string.two_password_input_different);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            params.put("password", password);
            // Shown only once every check has passed; an invalid form sends nothing and shows no
            // loading.
            showLoading();
            RequestManager.getInstance().request(ServerAPI.User.REGISTER, TokenInfo.class,
                    new RegisterSuccessListener(this), new RegisterErrorListener(this), false, params, className);
        }
    }

    private void showFieldError(EditText field, int resId) {
        field.setError(getString(resId));
        // Focus moves to the failing field, so the user lands on the first problem.
        field.requestFocus();
    }

    /** Registered and signed in: loads the new user. */
    void goNext() {
        // Uses the session just obtained; the result goes to RegisterUserSuccessListener or
        // RegisterUserErrorListener.
        RequestManager.getInstance().request(ServerAPI.User.USER_INFO, User.class,
                new RegisterUserSuccessListener(this), new RegisterUserErrorListener(this), className);
    }

    void updateSession(TokenInfo session) {
        this.session = session;
    }

    /** Signs the new user in to chat. */
    void storeUser(User user) {
        // Chat sign-in happens only when both IM credentials are non-empty; otherwise nothing is
        // done.
        if (!TextUtils.isEmpty(user.imUsername) && !TextUtils.isEmpty(user.imPassword)) {
            EaseImServiceImpl.getInstance().login2(user.imUsername, user.imPassword, new HxLoginCallbackListener(this));
        }
    }

    /**
     * After the profile step the user is checked like a login; both answers close this screen
     * with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so cancelling the profile screen still triggers the check;
        // without a session nothing is sent.
        if (requestCode == REQUEST_PROFILE && session != null) {
            Map<String, String> params = new HashMap<>();
            // The version code is turned into a string by concatenating it with "".
            params.put("version", ErrorHandler.currentVersionCode(activity) + "");
            params.put("channel", ErrorHandler.getChannel(activity));
            params.put("username", phone);
            RequestManager.getInstance().request(ServerAPI.User.CHECK_USER, ApiResponse.class,
                    new ResultSuccessListener(this), new ResultErrorListener(this), false, params, className);
        }
    }
}
