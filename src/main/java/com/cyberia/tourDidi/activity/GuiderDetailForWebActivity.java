/*
 * Shows a guide's detail page in a web view and lets the user open an IM chat with that guide.
 * onCreate and onNewIntent read the guide id from the intent, then set up the web view, the action
 * bar and the contact button in that order. The page HTML is fetched through the shared Volley
 * request queue, and the page's scripts get a bridge object bound to this activity. Back
 * navigation steps through web history unless the view is tagged as a route, and link taps stay in
 * the view only for the page's own host.
 */
package com.cyberia.tourDidi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.chat.ui.ChatActivity;
import com.cyberia.tourDidi.data.GuideDetailRequest;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.ImUserBean;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ScrollListenerWebView;
import com.cyberia.tourDidi.widget.circularprogressbar.CircularProgressBar;

public class GuiderDetailForWebActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Values stored as the web view's tag; ROUTE makes the back button close the activity instead
     * of stepping back through web history.
     */
    public enum TagWeb {
        ROUTE, OTHER
    }

    public static final int REFRESH_DELAY_MS = 500;

    @InjectView(R.id.webview)
    ScrollListenerWebView webview;

    @InjectView(R.id.loading_progress)
    CircularProgressBar loadingProgress;

    @InjectView(R.id.action_bar)
    ActionBar actionBar;

    @InjectView(R.id.action_bar_divide)
    View action_bar_divide;

    @InjectView(R.id.rl_contact)
    View contactBtn;

    int guiderId;
    /**
     * Guide whose IM identity openChat uses; openChat does nothing while this is null.
     */
    ImUserBean guider;

    String pageUrl;
    String routeCover;
    private int routeId;
    private String routeTitle;
    private String routePrice;
    private WebChromeClient chromeClient;

    /**
     * Analytics page name, reported by onResume and onPause as a start and end pair.
     */
    private String pageName = "14-darenziliao";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_detail_web);
        ButterKnife.inject(this);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        // Paired with ShareManager.onEnd in onDestroy.
        ShareManager.getInstance().onStart(this);
        Intent intent = getIntent();
        // A missing extra gives id 0, which is still used to build the page URL.
        guiderId = intent.getIntExtra("extra_guider_id", 0);
        routeId = intent.getIntExtra("extra_route_id", 0);
        routeTitle = intent.getStringExtra("extra_route_title");
        routePrice = intent.getStringExtra("extra_route_price");
        routeCover = intent.getStringExtra("extra_route_cover");
        initChromeClient();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        // Page end is reported before super.onPause, mirroring onPageStart after super.onResume.
        MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }

    /**
     * Only the guide id is read again here; route id, title, price and cover keep their values
     * from onCreate. The web clients and views are then set up again for the new guide.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        guiderId = intent.getIntExtra("extra_guider_id", 0);
        initChromeClient();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareManager.getInstance().onEnd();
    }

    private void initChromeClient() {
        chromeClient = new WebProgressListener(this);
    }

    private void initViews() {
        loadWebPage();
        initActionBar();
        initContactButton();
    }

    private void initContactButton() {
        contactBtn.setOnClickListener(this);
        // A disabled view delivers no clicks, so the rl_contact branch of onClick cannot run until
        // the button is enabled again; setPressed only draws it in its pressed state.
        contactBtn.setEnabled(false);
        contactBtn.setPressed(true);
    }

    private void loadWebPage() {
        loadingProgress.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new SelfLoadWebViewClient());
        webview.setWebChromeClient(chromeClient);
        // 打开JavaScript支持
        webview.getSettings().setJavaScriptEnabled(true);
        // Appends a fixed suffix to the web view's current user-agent string.
        String ua = webview.getSettings().getUserAgentString() + "/jieke";
        webview.getSettings().setUserAgentString(ua);
        final GuideJavaScriptInterFace interFace = new GuideJavaScriptInterFace(
                this, new RouteJsBridgeListener(this));
        // Page scripts reach the bridge through the global name guide; both the bridge and its
        // listener hold this activity.
        webview.addJavascriptInterface(interFace, "guide");
        // load page
        pageUrl = ServerAPI.Guider.getDetailPageUrl(String.valueOf(guiderId));
        // The HTML is requested through the app's request queue rather than loaded by the web view
        // itself; responses and errors go to the listeners built here, and caching is turned off
        // so each load fetches a fresh copy.
        GuideDetailRequest webRequst = new GuideDetailRequest(Request.Method.GET, pageUrl,
                new RouteHtmlLoadListener(this), new RouteLoadErrorListener(this));
        webRequst.setCacheEnabled(false);
        RequestManager.getInstance().getQueue().add(webRequst);
    }

    private void initActionBar() {
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getTitleView().setText(getResources()
                .getString(R.string.guiders_detail));
        actionBar.getLeftButton().setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Taps that ClickUtil reports as too fast are dropped for both buttons.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left: {
                // Enum constants are singletons, so the identity comparison matches a tag set to
                // TagWeb.ROUTE.
                if (null != webview.getTag() && webview.getTag() ==TagWeb.ROUTE) {
                    finish();
                } else {
                    if (webview.canGoBack()) {
                        webview.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            }
            case R.id.rl_contact: {
                // Without an IM login the login screen opens instead, and this method does not go
                // on to open the chat.
                if (!EaseImServiceImpl.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, GuideLoginActivity.class));
                    return;
                }
                openChat();
                break;
            }
        }
    }

    private void openChat() {
        // The stored user's IM username is compared with the guide's IM id; when they differ,
        // ChatActivity gets the guide's nickname, avatar and IM id as extras.
        if (guider != null) {
            // 不能跟自己聊天
            if (UserStore.getUser(this).imUsername.equals(guider.getImId())) {
                ToastUtil.show(this, getResources().getString(R.string.not_talk_with_me));
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("im_nickname", guider.getImNickName());
                intent.putExtra("there_user_avatar", guider.getImAvatar());
                intent.putExtra("im_username", guider.getImId());
                startActivity(intent);
            }
        }
    }

    /**
     * Keeps every link tap under the activity's control: links on the detail page's host load in
     * this view, and anything else is handed to another app.
     */
    private class SelfLoadWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (isPageHost(url)) {
                view.loadUrl(url);
            } else {
                openExternally(url);
            }
            // Returning true in both branches stops the WebView from loading the URL on its own.
            return true;
        }

        /**
         * Hosts are compared ignoring case. A URI with no host, such as a tel: or mailto: link,
         * parses to a null host and is opened externally, as is any URL while pageUrl is still
         * null.
         */
        private boolean isPageHost(final String url) {
            if (url == null || pageUrl == null) {
                return false;
            }
            final String host = Uri.parse(url).getHost();
            final String pageHost = Uri.parse(pageUrl).getHost();
            return host != null && host.equalsIgnoreCase(pageHost);
        }

        private void openExternally(final String url) {
            if (url == null) {
                return;
            }
            // If no installed app handles the URI, the tap is ignored.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no application can open this link
            }
        }
    }


}
