/*
 * Hosts a WebView that loads the page named by the extra_uri extra, with a back button, an
 * optional share button and a JavaScript bridge registered as "guide". When the page asks for user
 * info, onAction keeps its JSON request and sends the user to log in first if needed (request code
 * 300). sendCallback then passes the page's named callback and a JSON of phone and token to a
 * runnable on the UI thread. The Back key first closes the share board, then steps back through
 * WebView history, then finishes. ShareManager is started in onResume and ended in onDestroy.
 */
package com.cyberia.tourDidi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.circularprogressbar.CircularProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页显示
 */
public class GuiderWebActivity extends GuideBaseActivity implements GuideJavaScriptInterFace.JsCallback {
	public static final int MODE_SELECT_FIVE = 5;

	public static final int MODE_SELECT_ONE = 1;

	public static final int MODE_SELECT_TWO = 2;

	public static final int MODE_SELECT_THREE = 3;

	WebView webView;

	private ActionBar actionBar;

	/** 网页的链接 */
	private String url;

	private Bundle bundle;

	/** 网页的标题 */
	String title;

	/** 页面载入进度条 */
	CircularProgressBar progressBar;

	/** 分享的内容 */
	String shareDetail;
	/** 分享图片的URL */
	String shareImgUrl;

	private WebViewClient webViewClient = new GuiderWebViewClient(this);

	private WebChromeClient webChromeClient = new GuiderWebChromeClient(this);

	Handler handler = new GuiderWebProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		initWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShareManager.getInstance().onStart(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (CircularProgressBar) findViewById(R.id.loading_progress);
		// The page can run scripts and use DOM storage, and it can detect this app by the user
		// agent string ending in "/jieke".
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(ua + "/jieke");
		webView.setWebViewClient(webViewClient);
		// 如果需要显示网页标题和进度条，请设置 WebChromeClient
		webView.setWebChromeClient(webChromeClient);
		// The page reaches the bridge as the global object "guide"; the bridge reports actions to
		// onAction because this activity is its JsCallback.
		webView.addJavascriptInterface(new GuideJavaScriptInterFace(this, this),
				"guide");
		String uri = getIntent().getStringExtra("extra_uri");
		if (TextUtils.isEmpty(uri)) {
			// finish() does not return here, so the extras below are still read and the action bar
			// is still built when the URI is missing.
			finish();
		} else {
			webView.loadUrl(uri);
			progressBar.setVisibility(View.VISIBLE);
		}
		// 取得链接
		url = getIntent().getStringExtra("extra_uri");
		// 取得标题
		title = getIntent().getStringExtra("extra_title");
		// 取得分享路线介绍
		shareDetail = getIntent().getStringExtra("extra_share_detail");
		// 取得分享图片URL
		shareImgUrl = getIntent().getStringExtra("extra_share_img_url");
		// Runs last because it reads title and shareImgUrl, which are set just above.
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ActionBar) (findViewById(R.id.action_bar));

		actionBar.getTitleView().setText(title);
		actionBar.getTitleView().setTextColor(getResources().getColor(R.color.blue));

		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(new GuiderWebBackClickListener(this));
		actionBar.getRightButton().setImageResource(R.drawable.share);
		actionBar.getRightButton().setOnClickListener(new GuiderWebShareClickListener(this));

		// Both null and "" count as no image, which hides the share button.
		if (shareImgUrl == null || shareImgUrl.equals("")) {
			actionBar.getRightButton().setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open share board is closed first, as onBackPressed does.
			if (ShareManager.getInstance().hideBorad()) {
				return true;
			}
			// When the WebView has history it goes back one page; otherwise the activity closes.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (!ShareManager.getInstance().hideBorad()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		ShareManager.getInstance().onEnd();
		super.onDestroy();
	}

	@Override
	public void onAction(int key, Object... args) {
		switch (key) {
		// 网页请求用户参数
		case GuideJavaScriptInterFace.JsActionType.TYPE_USER_INFO:
			// If several JSONObjects are passed, the last one wins; a call with none keeps the
			// previous callbackParams.
			for (Object object : args) {
				if (object instanceof JSONObject) {
					callbackParams = (JSONObject) object;
				}
			}
			// 请求码 300 与 onActivityResult 中的处理对应
			if(!ErrorHandler.redirectIfNotLoggedIn(this, 300)){
				// A logged-in user gets the reply at once; otherwise the reply waits for
				// onActivityResult.
				sendCallback(callbackParams);			
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Kept between onAction and onActivityResult so the page's request survives the login round
	 * trip.
	 */
	private JSONObject callbackParams;

	private String buildParamJson() {
		Gson gson = new Gson();
		ParamToJs params = new ParamToJs();
		User user = UserStore.getUser(this);
		TokenInfo token = UserStore.getTokenInfo(this);
		// With no stored user, or a user with an empty phone, the page receives an empty phone
		// string.
		if (user != null && !TextUtils.isEmpty(user.phone)) {
			params.phone = user.phone;
		} else {
			params.phone = "";
		}
		// Without TokenInfo the token stays null, and Gson leaves null fields out by default, so a
		// guest gets {"phone":""}.
		if (token != null) {
			params.token = token.accessToken;
		}
		return gson.toJson(params);
	}

	/**
	 * Used here only as the Gson payload: its two public fields become the JSON handed to the
	 * page.
	 */
	class ParamToJs implements Parcelable {

		public String token;
		public String phone;

		public ParamToJs() {
		}

		protected ParamToJs(Parcel in) {
			token = in.readString();
			phone = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 300:
			// Calls sendCallback whatever resultCode the login screen returned, so buildParamJson
			// reflects whatever user and token are stored by then.
			sendCallback(callbackParams);
			break;

		default:
			break;
		}
	}

	private void sendCallback(JSONObject object) {
		try {
			// A null request is ignored; a request without a "callback" string throws
			// JSONException, which is only printed.
			if (object != null) {
				String callback;
				callback = object.getString("callback");
				String paramJson = buildParamJson();
				if (!TextUtils.isEmpty(paramJson)) {
					// runOnUiThread runs the runnable at once when already on the UI thread and
					// posts it otherwise.
					runOnUiThread(new GuiderWebJsCallRunnable(this, callback, paramJson));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
