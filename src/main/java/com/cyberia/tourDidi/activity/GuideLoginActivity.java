/*
 * Runs the login screen: a phone number or email plus password, or sign-in through the Umeng
 * social SDK with SINA, QQ or WEIXIN. Both paths end in doLogin, which adds the JPush registration
 * id and sends the request. An OAuth flow goes from doOauthVerify to an auth listener and then to
 * handleOauthResult, which builds the parameter map. fetchUserInfo, loginChat and requestUserCheck
 * send their results to listeners holding this activity. onActivityResult routes results from the
 * register screen, password recovery and the SSO handlers.
 */
package com.cyberia.tourDidi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.data.ResponseError;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.PrefsUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class GuideLoginActivity extends GuideBaseActivity {

    public static final String KEY_PHONE = "key_phone";

    /**
     * onActivityResult branches on REQUEST_REGISTER and REQUEST_FIND_PASSWORD. Any other request
     * code is offered to the social SDK's SSO handler.
     */
    public static final int REQUEST_REGISTER = 10;
    public static final int REQUEST_LOGIN_RESULT = 12;
    public static final int REQUEST_FIND_PASSWORD = 11;
    /**
     * Bundle keys that keep both input fields across recreation.
     */
    private static final String EXTRA_PHONE_KEY = "extra_phone";
    private static final String EXTRA_CODE_KEY = "extra_code";

    /**
     * Set in onCreate and used for preferences, toasts, login parameters and clearing OAuth.
     */
    Context appContext;
    @InjectView(R.id.et_login_phone_num)
    EditText phoneEditText;
    @InjectView(R.id.et_login_password_login)
    EditText passwordEditText;
    @InjectView(R.id.tv_login)
    TextView activiteButton;
    @InjectView(R.id.register)
    TextView Register;
    @InjectView(R.id.retrieve_password)
    TextView Password;
    @InjectView(R.id.email_error)
    TextView email_error;
    private Timer timer;

    private String password;
    /**
     * The last login identifier. It is loaded from KEY_PHONE on create and resume, and taken from
     * the field when login is tapped. doLogin reads it for password login.
     */
    String phone;
    private int unusedCount;
    private View firstShowView;

    /**
     * A single social service under the "com.umeng.login" descriptor, shared by all three OAuth
     * flows, clearOauth and the SSO callback in onActivityResult.
     */
    UMSocialService socialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login");
    // 微信
    private UMWXHandler weixinHandler;
    private void authWeixin() {
        // The WEIXIN handler is created and registered once per activity instance. Later taps
        // reuse it and only start a new doOauthVerify.
        if (weixinHandler == null) {
            // 微信
            String wxAppId = "YOUR_WEIXIN_APP_ID";
            String wxAppSecret = "YOUR_WEIXIN_APP_SECRET";

            weixinHandler = new UMWXHandler(activity, wxAppId, wxAppSecret);
            weixinHandler.addToSocialSDK();
        }
        socialService.doOauthVerify(GuideLoginActivity.this, SHARE_MEDIA.WEIXIN, new GuideLoginWeixinAuthListener(this));
    }

    private void clearOauth() {
        if (socialService != null) {
            // Removes stored authorization for all three platforms, and each removal reports to
            // its own unbind listener.
            socialService.deleteOauth(appContext, SHARE_MEDIA.SINA, new SocializeUnbindListenerFirst(this));
            socialService.deleteOauth(appContext, SHARE_MEDIA.WEIXIN, new SocializeUnbindListenerSecond(this));
            socialService.deleteOauth(appContext, SHARE_MEDIA.QQ, new SocializeUnbindListenerThird(this));
        }
    }

    /**
     * Copies each key in param from data as a string, then adds client_id only when UserStore
     * holds a non-empty one, plus source and client_info. Those last three are put after the OAuth
     * keys, so they override any key with the same name. A key in param that is missing from data,
     * or mapped to null, makes toString() throw NullPointerException.
     */
    public Map<String, String> buildOauthParams(Set<String> param, Map<String, Object> data, String source) {
        Map<String, String> result = new HashMap<String, String>();
        Iterator<String> iterator = param.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            result.put(key, data.get(key).toString());
        }
        if (!TextUtils.isEmpty(UserStore.getClientId(activity)))
            result.put("client_id", UserStore.getClientId(activity));
        result.put("source", source);
        result.put("client_info", UserStore.getClientInfo(activity));
        return result;
    }

    private UMQQSsoHandler qqHandler;

    private void authQQ() {
        // Same lazy, once-per-instance registration as the WEIXIN handler, then an OAuth request
        // answered by GuideLoginQqAuthListener.
        if (qqHandler == null) {
            // QQ
            String qqAppId = "YOUR_QQ_APP_ID";
            String qqAppKey = "YOUR_QQ_APP_KEY";
            qqHandler = new UMQQSsoHandler(activity, qqAppId, qqAppKey);
            qqHandler.addToSocialSDK();
        }
        socialService.doOauthVerify(this, SHARE_MEDIA.QQ, new GuideLoginQqAuthListener(this));
    }

    void fetchPlatformInfo(SHARE_MEDIA platform) {
        // Asks the SDK for the profile on an authorized platform. The listener keeps the platform
        // so the result can be told apart.
        socialService.getPlatformInfo(this, platform, new GuideLoginUmDataListener(this, platform));
    }

    /**
     * 封装授权回调
     *
     * @param status
     *            200表示成功
     * @param info
     *            授权信息
     */
    void handleOauthResult(int status, Map<String, Object> info, SHARE_MEDIA share_media) {
        // Any status other than 200, or a null map, only hides the loading indicator that qq() and
        // weixin() showed.
        if (status != 200 || info == null) {
            hideLoading();
            return;
        }

        StringBuilder builder = new StringBuilder();
        Set<String> keys = info.keySet();

        String source = null;
        // Only SINA, QQ and WEIXIN map to a source name. Any other platform leaves source null,
        // and no login request is sent.
        switch (share_media) {
        case SINA:
            source = "weibo";
            break;
        case QQ:
            source = "qq";
            break;
        case WEIXIN:
            source = "weixin";
            break;
        }

        if (!TextUtils.isEmpty(source)) {
            Map<String, String> params = buildOauthParams(keys, info, source);
            doLogin(params);
        }
    }

    private void authWeibo() {
        // Unlike QQ and WEIXIN, no loading indicator is shown and no handler is created here,
        // because the SINA SSO handler is set in onCreate.
        socialService.doOauthVerify(this, SHARE_MEDIA.SINA, new WeiboAuthListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // first_login defaults to true. The first launch shows first_show and stores false right
        // away, and every later create hides it.
        boolean firstLogin = PrefsUtil.getBoolean(this, "first_login", true);
        firstShowView = findViewById(R.id.first_show);

        if (firstLogin) {
            firstShowView.setVisibility(View.VISIBLE);
            PrefsUtil.putBoolean(this, "first_login", false);
        } else {
            firstShowView.setVisibility(View.GONE);
        }

        appContext = getApplicationContext();
        // The injected fields are null before this call, so code that touches them must stay below
        // it.
        ButterKnife.inject(this);

        phone = PrefsUtil.getString(appContext, KEY_PHONE);
        phoneEditText.setText(phone);

        // 设置新浪SSO handler
        com.umeng.socialize.utils.Log.LOG = false;
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        email_error.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause and uses the same name.
        com.umeng.analytics.MobclickAgent.onPageStart(analyticsPageName);

        phone = PrefsUtil.getString(appContext, KEY_PHONE);
        // The saved phone overwrites the field only when one is stored, so an empty preference
        // keeps whatever the user typed.
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
        }
    }

    private String analyticsPageName = "23-denglu";

    @Override
    public void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd(analyticsPageName);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores both fields from the keys written in onSaveInstanceState.
        if (null != savedInstanceState) {
            phoneEditText.setText(savedInstanceState.getString(EXTRA_PHONE_KEY));
            passwordEditText.setText(savedInstanceState.getString(EXTRA_CODE_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PHONE_KEY, phoneEditText.getText().toString());
        outState.putString(EXTRA_CODE_KEY, passwordEditText.getText().toString());
    }

    @Override
    public void onDestroy() {
        // If a timer exists, it is purged and cancelled so none of its tasks run after the screen
        // is gone.
        if (null != timer) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @OnTextChanged(R.id.et_login_phone_num)
    void onPhoneChanged(CharSequence s) {
        // Each watcher passes the changed text plus the other field's current text, so
        // onInputChanged always receives both values.
        onInputChanged(s, passwordEditText.getText());
    }

    @OnTextChanged(R.id.et_login_password_login)
    void onConfirmCodeChanged(CharSequence s) {
        onInputChanged(phoneEditText.getText(), s);
    }

    private void onInputChanged(CharSequence phone, CharSequence code) {
    }

    @OnClick(R.id.action_bar_left)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.first_show)
    void onFirstShowClick() {
        firstShowView.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_login)
    void login() {
        boolean cancel = false;
        View focusView = null;
        clearErrors();

        // Store values at the time of the login attempt.
        phone = phoneEditText.getText().toString();
        // The password is checked before the phone. Because the phone check runs second, it
        // overwrites focusView, so focus goes to the phone field when both fail.
        password = passwordEditText.getText().toString();

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.error_field_required));
            focusView = passwordEditText;
            cancel = true;
        } else if (password.length() < 6) {
            passwordEditText.setError(getString(R.string.error_invalid_password));
            focusView = passwordEditText;
            cancel = true;
        }

        // Check for a valid phone number or email address.
        if (TextUtils.isEmpty(phone)) {
            phoneEditText.setError(getString(R.string.error_phone_empty));
            focusView = phoneEditText;
            cancel = true;
        } else if (!ErrorHandler.isValidPhone(phone) && !ErrorHandler.isValidEmail(phone)) {
            phoneEditText.setError(getString(R.string.error_invalid_phone));
            focusView = phoneEditText;
            // An invalid format also shows the message in email_error. An empty identifier only
            // sets the field error.
            email_error.setVisibility(View.VISIBLE);
            email_error.setText(getString(R.string.error_invalid_phone));
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Perform the user login attempt.
            email_error.setVisibility(View.GONE);
            // null params selects password login in doLogin.
            doLogin(null);
        }
    }

    @OnClick(R.id.register)
    void Register() {
        Intent intent = new Intent(activity, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    @OnClick(R.id.retrieve_password)
    void Password() {
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        startActivityForResult(intent, REQUEST_FIND_PASSWORD);
    }

    // 微信QQ登录
    @OnClick(R.id.qq)
    void qq() {
        // The loading indicator is shown right after the OAuth request starts, and
        // handleOauthResult hides it on failure.
        authQQ();
        showLoading();
    }

    @OnClick(R.id.weixin)
    void weixin() {
        authWeixin();
        showLoading();
    }

    @OnClick(R.id.weibo)
    void weibo() {
        authWeibo();
    }

    void doLogin(Map<String, String> params) {
        String url = ServerAPI.User.OAUTH_LOGIN;
        // null params means password login: the map comes from buildLoginParams with phone and
        // password, and the url is LOGIN. Otherwise the given OAuth map goes to OAUTH_LOGIN.
        if (null == params) {
            params = ServerAPI.User.buildLoginParams(appContext, phone, password);
            url = ServerAPI.User.LOGIN;
        }
        // Either way, register_id is added to the map itself, so an OAuth caller's map is changed.
        // The reply is parsed as TokenInfo.
        params.put("register_id", JPushInterface.getRegistrationID(getApplicationContext()));

        RequestManager.getInstance().request(url, TokenInfo.class,
                new LoginResponseListener(this),
                new LoginRequestErrorListener(this),
                false, params, className);
    }

    void handleLoginError(VolleyError error) {
        // Only a ResponseError with code 20332 is shown on the phone field. Every other server
        // code, and every other VolleyError such as a timeout, shows the generic unknown-error
        // toast.
        if (error instanceof ResponseError) {
            ResponseError responseError = (ResponseError) error;
            switch (responseError.errorCode) {
            case 20332:// invalid phone number
                phoneEditText.setError(getString(R.string.error_invalid_phone));
                phoneEditText.requestFocus();
                break;
            default:
                ToastUtil.show(appContext, R.string.error_unknown);
                break;
            }
        } else {
            ToastUtil.show(appContext, R.string.error_unknown);
        }
    }

    private void clearErrors() {
        phoneEditText.setError(null);
        passwordEditText.setError(null);
    }

    final void fetchUserInfo() {
        String url = ServerAPI.User.USER_INFO;
        // The reply is parsed as User and handed to the user listeners. This overload passes no
        // params map.
        RequestManager.getInstance().request(url, User.class,
                new UserLoginSuccessListener(this),
                new UserLoginErrorListener(this), className);
    }

    void loginChat(User accountByToken) {
        // A null user does nothing. A user with an empty IM username or password gets a toast and
        // no IM login.
        if (accountByToken != null) {
            if (TextUtils.isEmpty(accountByToken.imUsername) || TextUtils.isEmpty(accountByToken.imPassword)) {
                ToastUtil.show(GuideLoginActivity.this, getResources().getString(R.string.user_name_password_null));
                return;
            }

            // The IM login result goes to LoginHxCallback, which holds this activity.
            EaseImServiceImpl.getInstance().login2(accountByToken.imUsername, accountByToken.imPassword, new LoginHxCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routing is by request code only, so resultCode is not checked in the first two branches.
        switch (requestCode) {

        case REQUEST_REGISTER:
            // Returning from registration finishes this screen with RESULT_OK whatever the
            // register screen returned, including when it was cancelled.
            setResult(RESULT_OK);
            finish();
            break;
        case REQUEST_FIND_PASSWORD:
            // Without data, password recovery just defers to super. With data, both fields are
            // filled from extra_name and extra_password.
            if (null == data) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            String name = data.getStringExtra("extra_name");
            String code = data.getStringExtra("extra_password");
            phoneEditText.setText(name);
            passwordEditText.setText(code);
            break;
        default:
            if (null == data) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // 社会化组件处理
            UMSsoHandler umSsoHandler = socialService.getConfig().getSsoHandler(requestCode);
            if (umSsoHandler != null) {
                umSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
            break;
        }
    }

    final void requestUserCheck(String phone) {

        String url = ServerAPI.User.CHECK_USER;
        Map<String, String> params = new HashMap<String, String>();
        // Sends the app version code, the channel and the given identifier as "username". The
        // phone parameter shadows the field, so the field is neither read nor changed here.
        params.put("version", ErrorHandler.currentVersionCode(activity) + "");
        params.put("channel", ErrorHandler.getChannel(activity));
        params.put("username", phone);
        RequestManager.getInstance().request(url, ApiResponse.class,
                new LoginSuccessListener(this),
                new LoginErrorListener(this),
                false, params,
                className);
    }
}
