/*
 * Shows a route's detail page as web content with a native price bar and booking, share and edit
 * actions. onCreate reads the route id and queues a request for the route detail model. initViews
 * sets up the web view, action bar and prices from routeTitle, the prices, discountFlag and
 * publisherId, so those fields must be filled before it runs. The web view loads the route page
 * fetched from shareUrl and exposes a JavaScript bridge; links to the route host stay in the app
 * and other links go to the system. The action bar starts transparent and gets a scroll listener
 * that receives this activity.
 */
package com.cyberia.tourDidi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Arrays;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.data.GuideDetailRequest;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.OptionPickerDialog;
import com.cyberia.tourDidi.widget.ScrollListenerWebView;
import com.cyberia.tourDidi.widget.circularprogressbar.CircularProgressBar;

public class RouteDetailForWebActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Only routeId, publisherId and shareUrl are assigned within this class; initViews and onClick
     * read all of these fields.
     */
    int routeId;
    int publisherId;
    String routeTitle;
    String originalPrice;
    String discountPrice;
    /**
     * Any non-zero value selects the discount price for display and for booking; zero selects the
     * original price.
     */
    int discountFlag;
    String shareImageUrl;
    String shareUrl;

    public static final int scrollThreshold = 500;

    /**
     * Value stored as the web view's tag; ROUTE makes the back button close the activity even when
     * the web view has history.
     */
    public enum TagWeb {
        ROUTE, OTHER
    }

    @InjectView(R.id.webview)
    ScrollListenerWebView webview;
    @InjectView(R.id.loading_progress)
    CircularProgressBar loadingProgress;
    @InjectView(R.id.appoint_btn)
    TextView appoint_btn;
    @InjectView(R.id.total_price)
    TextView total_price;
    @InjectView(R.id.action_bar)
    ActionBar actionBar;
    @InjectView(R.id.action_bar_divide)
    View action_bar_divide;
    @InjectView(R.id.old_total_price)
    TextView old_total_price;
    @InjectView(R.id.discont_price)
    TextView discont_price;
    @InjectView(R.id.yuan_per_perion)
    TextView yuan_per_perion;

    private WebChromeClient webChromeClient;


    private String pageName = "09-xiangqing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail_web);

        ButterKnife.inject(this);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        ShareManager.getInstance().onStart(this);

        // A missing extra gives route id 0, which is still used to build the detail and page URLs.
        routeId = getIntent().getIntExtra("extra_route_id", 0);

        initWebChromeClient();
        loadRouteDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }


    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only publisherId is read from the new intent; routeId keeps the value from onCreate, so
        // the reload fetches the same route with a fresh chrome client.
        super.onNewIntent(intent);
        this.publisherId = intent.getIntExtra("extra_guider_id", 0);

        initWebChromeClient();
        loadRouteDetail();
    }


    private void loadRouteDetail() {
        // A GET with a null body; the response is parsed as RouteDetailNew and goes to the success
        // or network-error listener, both given this activity.
        String url = ServerAPI.RouteUrls.getDetailUrl(routeId +  "");
        RequestManager.getInstance().request(Request.Method.GET, url, RouteDetailNew.class,
                null,
                new RouteDetailSuccessListener(this),
                new RouteDetailNetworkErrorListener(this), true, defaultClassName);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ShareManager onStart call made in onCreate.
        ShareManager.getInstance().onEnd();
    }

    private void initWebChromeClient() {
        webChromeClient = new RouteWebChromeClient(this);
    }

    /**
     * Order matters: initWebView sets shareUrl, which the share action and the link filter need,
     * before the action bar and prices are set up.
     */
    final void initViews() {
        initWebView();

        initActionBarStyle();
        updatePriceViews();


    }

    private void updatePriceViews() {
        appoint_btn.setOnClickListener(this);
        // The booking button gets its listener but starts unclickable, so taps are ignored until
        // something makes it clickable.
        appoint_btn.setClickable(false);

        String originalPriceNo = this.originalPrice;

        old_total_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The discount layout applies only when discountFlag is non-zero and discountPrice is
        // non-empty; with a flag but no discount price, no price text is set. Example: with
        // originalPrice 120, the struck-through old price is formatted from 120.0 through
        // yuan_per_people. total_price then shows discountPrice with the element string removed.
        if (discountFlag != 0) {
            if (!TextUtils.isEmpty(discountPrice)) {
            old_total_price.setVisibility(View.VISIBLE);
            discont_price.setVisibility(View.VISIBLE);

            discont_price.setTextColor(getResources().getColor(R.color.discount_price_color));
            total_price.setTextColor(getResources().getColor(R.color.discount_price_color));
            yuan_per_perion.setTextColor(getResources().getColor(R.color.discount_price_color));


                String price = discountPrice != null ? discountPrice.replace(getResources().getString(R.string.element), "") : getResources().getString(R.string.unknown);
                total_price.setText(price);
                if (!TextUtils.isEmpty(originalPriceNo)) {
                    // Float.parseFloat throws NumberFormatException when the original price is not
                    // a plain number.
                    old_total_price.setText(String.format(getResources().getString(R.string.yuan_per_people), Float.parseFloat(originalPriceNo)));
                }
            }
        } else {
            // Without a discount, a null original price shows the unknown string instead.
            String price = originalPriceNo != null ? originalPriceNo.replace(getResources().getString(R.string.element), "") : getResources().getString(R.string.unknown);
            total_price.setText(price);
        }

    }

    private void initWebView() {
        loadingProgress.setVisibility(View.VISIBLE);
        webview.setWebViewClient(new RouteDetailWebViewClient());
        webview.setWebChromeClient(webChromeClient);

        // JavaScript must be on for the page to call the bridge registered under the name guide.
        webview.getSettings().setJavaScriptEnabled(true);

        // The default user agent gets /guideapp appended, and the web view sends this string with
        // its requests.
        String ua = webview.getSettings().getUserAgentString() + "/guideapp";
        webview.getSettings().setUserAgentString(ua);

        webview.addJavascriptInterface(new GuideJavaScriptInterFace(this, new CalendarJsListener(this)), "guide");

        // shareUrl is both the address shared to other apps and the host reference for
        // isRouteHost, so every link goes external until it is set.
        shareUrl = ServerAPI.RouteHtml.getUrl(String.valueOf(routeId));
        GuideDetailRequest guideDetailRequest = new GuideDetailRequest(Request.Method.GET, shareUrl,
                new RouteHtmlSuccessListener(this),
                new RouteNotFoundErrorListener(this)
        );

        // Caching is off, so each open fetches the page HTML again.
        guideDetailRequest.setShouldCache(false);
        RequestManager.getInstance().getQueue().add(guideDetailRequest);

        webview.setOnCustomScrollChangeListener(new ScrollAlphaListener(this));


    }


    private void initActionBarStyle() {
        action_bar_divide.setVisibility(View.GONE);
        // The bar, its title and the normal layers of the back and share icons all start at alpha
        // 0, fully transparent over the page.
        actionBar.getBackground().setAlpha(0);
        actionBar.getTitleView().setText(routeTitle);
        actionBar.getTitleView().setAlpha(0);
        LayerDrawable backLayerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.title_bar_back);
        LayerDrawable shareLayerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.title_bar_share);
        backLayerDrawable.findDrawableByLayerId(R.id.normal_back).setAlpha(0);
        shareLayerDrawable.findDrawableByLayerId(R.id.normal_share).setAlpha(0);

        actionBar.getLeftButton().setImageDrawable(backLayerDrawable);
        actionBar.getRightButton().setImageDrawable(shareLayerDrawable);

        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightButton().setOnClickListener(this);
        // The route's own guide may edit it.
        User user = UserStore.getUser(this);
        // With no stored user, no edit entry appears.
        if (user != null && publisherId == user.uid) {
            actionBar.getRightTextView().setText(R.string.edit);
            actionBar.getRightTextView().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                // Closes when the page is tagged ROUTE or has no history; otherwise steps back
                // within the web view.
                if (webview.getTag() == TagWeb.ROUTE || !webview.canGoBack()) {
                    finish();
                } else {
                    webview.goBack();
                }
                break;

            case R.id.appoint_btn:
                // Proceeds only when redirectIfNotLoggedIn returns false. A guide cannot book a
                // route they published. The booking screen gets the route id, the title and the
                // price chosen by discountFlag.
                if (!ErrorHandler.redirectIfNotLoggedIn(this,0)) {

                    User user = UserStore.getUser(this);
                    if (user != null) {
                        if (publisherId == user.uid) {
                            ToastUtil.show(this, getResources().getString(R.string.not_appointment_me));
                            return;
                        } else {
                            Intent bookingIntent = new Intent(this, OrderSettingActivity.class);
                            bookingIntent.putExtra("extra_route_id", this.routeId);
                            bookingIntent.putExtra("extra_route_title" ,this.routeTitle);
                            if (discountFlag != 0) {
                                bookingIntent.putExtra("extra_route_price" ,discountPrice);
                            } else {
                                bookingIntent.putExtra("extra_route_price" ,originalPrice);
                            }

                            startActivity(bookingIntent);
                        }
                    } else {
                        Logger.info("user in AppUtils is null ...");
                    }
                }
                break;

            case R.id.action_bar_right: // share
                // With an image URL, Volley fetches the image scaled to at most 200 by 200 in
                // RGB_565 and hands it to the bitmap listener. Without one, the link is shared
                // with a fixed description and no image.
                if (!TextUtils.isEmpty(shareImageUrl)) {
                    ImageRequest request = new ImageRequest(
                            shareImageUrl,
                            new ShareBitmapListener(this),
                            200,
                            200,
                            Bitmap.Config.RGB_565,
                            new ShareFallbackErrorListener(this));
                    RequestManager.getInstance().getQueue().add(request);

                } else {
                    ShareManager.getInstance().shareUrl(routeTitle,
                            getResources().getString(R.string.Jack_travel_value_boutique_route),
                            shareUrl, null);
                }
                break;

            case R.id.action_bar_right_text:
                // Offers editing the spots or the photos; the listener receives this activity to
                // act on the choice.
                OptionPickerDialog editPicker = new OptionPickerDialog(this, Arrays.asList(
                        getString(R.string.edit_route_spots), getString(R.string.edit_route_photos)));
                editPicker.setOnOptionSelectedListener(new RouteEditSelectListener(this));
                break;

            default:
                break;
        }
    }

    private class RouteDetailWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the web view never loads a URL on its own. Route-host links are
         * loaded here, other links go to an external app, and a link no app can open is only
         * logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isRouteHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.info("no activity to open url: " + url);
                }
            }
            return true;
        }

        /**
         * Accepts only http or https URLs whose host equals shareUrl's host, ignoring case;
         * subdomains and other schemes such as mailto fail. Returns false while url or shareUrl is
         * null.
         */
        private boolean isRouteHost(String url) {
            if (url == null || shareUrl == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                return false;
            }
            String host = uri.getHost();
            String routeHost = Uri.parse(shareUrl).getHost();
            return host != null && host.equalsIgnoreCase(routeHost);
        }

    }
}
