/*
 * Exercises the guide, route, calendar and generic web screens by feeding their WebViews fixture
 * pages and calling the page's JavaScript bridge directly, then checking which screen each call
 * starts and with which extras. loaded() reads the HTML a screen hands to loadDataWithBaseURL,
 * pageCall() pulls out the bridge JSON that page embeds for a given type, and bridge() passes it
 * to the "guide" interface's turn_app, as the page's own script would. Started activities are read
 * from the application's shadow, so it does not matter which context started them. Chat and
 * click-debounce state live in static fields, so each test resets them first by reflection, and
 * shared() reads what the share manager last prepared the same way.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.amap.api.maps.model.LatLng;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.chat.ui.ChatActivity;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The web group's jobs: guide, route and generic web pages, the JavaScript bridge, sharing. */
public class WebJobsTest extends ServerTestBase {
    /**
     * Route 1's title, checked in the page HTML, the action bar title and the share text.
     */
    private static final String ROUTE = "故宫深度一日游";

    /**
     * Makes a private field reachable; static fields are then read or set with a null target.
     */
    private static Field open(Class<?> cls, String name) throws ReflectiveOperationException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Wraps reflection failures as assertion errors, so a renamed field fails the test rather than
     * being skipped.
     */
    private static Object field(Object o, String name) {
        try {
            return open(o.getClass(), name).get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Each test starts signed out of chat and with no recent click. */
    @Before
    public void signedOutOfChat() throws ReflectiveOperationException {
        // Clearing EMClient's current user and ClickUtil's last click time undoes state left by
        // earlier tests in the same JVM, so chat starts signed out and the first click is not
        // treated as a repeat.
        open(EMClient.class, "currentUser").set(EMClient.getInstance(), null);
        open(ClickUtil.class, "lastClickTime").set(null, 0L);
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(condition, 10000));
    }

    private static void click(View v) {
        // Idles one second before each click, moving the clock past the last recorded click time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static String loaded(WebView w) {
        // Screens fetch their data first and only then call loadDataWithBaseURL, so waiting for
        // that call means the page has been built.
        waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null);
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** The bridge call of this type that the loaded page makes. */
    static String pageCall(WebView w, int type) {
        // Matches a single-quoted data-action or data-load attribute whose JSON starts with the
        // given type; for type 9 it returns a string such as {"type":9,...} that ends before the
        // closing quote.
        Matcher m = Pattern.compile("data-(?:action|load)='(\\{\"type\":" + type + ",[^']*)'").matcher(loaded(w));
        // Failing here means the page offers no call of that type, rather than the test sending an
        // empty call.
        assertTrue(m.find());
        return m.group(1);
    }

    /**
     * Calls the interface registered under "guide" directly, bypassing JavaScript, so the call's
     * effect runs synchronously in the test.
     */
    static void bridge(WebView w, String json) {
        ((GuideJavaScriptInterFace) shadowOf(w).getJavascriptInterface("guide")).turn_app(json);
    }

    private static Intent started(Class<?> cls) {
        // The application shadow records starts from any context, including the bridge, which has
        // no activity of its own.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String server() {
        // The test server's base address, set as a system property; page base URLs and image URLs
        // are built from it.
        return System.getProperty("tourdidi.server");
    }

    private static GuiderDetailForWebActivity guidePage(int id) {
        // The cover extra is passed on unchanged to the route page that the type-7 call opens.
        Intent intent = new Intent().putExtra("extra_guider_id", id).putExtra("extra_route_cover", "c.png");
        return Robolectric.buildActivity(GuiderDetailForWebActivity.class, intent).setup().get();
    }

    @Test
    public void guidePageLoadsThenContactsTheGuideAndOpensItsRoute() {
        GuiderDetailForWebActivity page = guidePage(10001);
        WebView web = page.webview;
        // The page HTML holds the guide's name heading and loads the bundled font from the app's
        // assets.
        assertTrue(loaded(web).contains("李向导</h1>") && loaded(web).contains("url(file:///android_asset/font/ltxh.TTF)"));
        // Full progress hides the loading bar by making it INVISIBLE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.loading_progress).getVisibility());
        // A link to another site is handed to an outside activity with the URL as its data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.org/x");
        assertEquals("http://other.org/x", shadowOf(page).getNextStartedActivity().getDataString());

        View contact = page.findViewById(R.id.rl_contact);
        // Contact stays disabled until the page's type-9 call reports that it has loaded.
        assertFalse(contact.isEnabled());
        bridge(web, pageCall(web, 9));
        assertTrue(contact.isEnabled());
        // Signed out, contacting the guide opens the login screen instead of chat.
        click(contact);
        started(GuideLoginActivity.class);
        signIn("13800000002", "tourist123");
        // Chat needs the IM login, which completes after sign-in, before contact opens the chat
        // screen.
        waitFor(EMClient.getInstance()::isLoggedInBefore);
        click(contact);
        Intent chat = started(ChatActivity.class);
        // The chat peer is "guide" plus the guide id.
        assertEquals("guide10001", chat.getStringExtra("im_username"));

        // A type-7 call opens the route with its own id, plus the guide id and cover this screen
        // received.
        bridge(web, pageCall(web, 7));
        Intent route = started(RouteDetailForWebActivity.class);
        assertEquals(1, route.getIntExtra("extra_route_id", 0));
        assertEquals(10001, route.getIntExtra("extra_guider_id", 0));
        assertEquals("c.png", route.getStringExtra("extra_route_cover"));

        // Even with web history available, the action bar's back button closes the whole page.
        shadowOf(web).setCanGoBack(true);
        click(page.findViewById(R.id.action_bar_left));
        assertTrue(page.isFinishing());
    }

    @Test
    public void guidePageErrorsUnknownGuideAndChatWithOneself() {
        GuiderDetailForWebActivity none = guidePage(10002);
        // An id with no guide in the fixture shows the not-found message.
        waitFor(() -> none.getString(R.string.route_message_not_exist).equals(ShadowToast.getTextOfLatestToast()));

        signIn("13800000001", "guide123");
        waitFor(EMClient.getInstance()::isLoggedInBefore);
        // Signed in as guide 10001 and opening the same guide's page.
        GuiderDetailForWebActivity own = guidePage(10001);
        WebView web = own.webview;
        bridge(web, pageCall(web, 9));
        click(own.findViewById(R.id.rl_contact));
        // Contacting oneself is refused with a toast, and no chat screen starts.
        assertEquals(own.getString(R.string.not_talk_with_me), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());
    }

    /** The route page as the home list opens it. */
    static RouteDetailForWebActivity routePage(int id) {
        Intent intent = new Intent().putExtra("extra_route_id", id).putExtra("extra_guider_id", 10001);
        RouteDetailForWebActivity page = Robolectric.buildActivity(RouteDetailForWebActivity.class, intent).setup().get();
        // Waiting for the load ensures the title, prices and button state are filled before the
        // caller asserts.
        loaded(page.webview);
        return page;
    }

    @Test
    public void routePageShowsDetailAndPageOpensCalendarAndFadesTitle() {
        RouteDetailForWebActivity page = routePage(1);
        WebView web = page.webview;
        assertTrue(loaded(web).contains(ROUTE + "</h1>"));
        // The base URL is the route's page address on the test server, so relative links in the
        // HTML resolve against it.
        assertEquals(server() + "/routes/1/page", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(ROUTE, page.actionBar.getTitleView().getText().toString());
        // Route 1 has a discount: 260 is charged, and the 300 original is shown per person in
        // old_total_price.
        assertEquals("260", text(page, R.id.total_price));
        assertEquals(String.format(page.getString(R.string.yuan_per_people), 300f), text(page, R.id.old_total_price));
        // Booking stays unclickable until the page reports full progress.
        assertFalse(page.appoint_btn.isClickable());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(page.appoint_btn.isClickable());

        bridge(web, pageCall(web, 6));
        Intent calendar = started(CalendarActivity.class);
        assertEquals(1, calendar.getIntExtra("extra_route_id", 0));
        // The calendar is given "300", the original price, not the 260 shown as the total.
        assertEquals("300", calendar.getStringExtra("extra_route_price"));

        // Scrolling 250 px gives half opacity: 0.5 for the title and 127 of 255 for the
        // background, 127.5 truncated.
        web.scrollTo(0, 250);
        assertEquals(0.5f, page.actionBar.getTitleView().getAlpha(), 0.001);
        assertEquals(127, page.actionBar.getBackground().getAlpha());
        // At 900 px the background is fully opaque.
        web.scrollTo(0, 900);
        assertEquals(255, page.actionBar.getBackground().getAlpha());

        RouteDetailForWebActivity plain = routePage(2);
        assertEquals("150", text(plain, R.id.total_price));
        // Route 2 has no discount, so the old price view is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.old_total_price).getVisibility());
        // A route id missing from the fixture makes the load fail with the busy-network toast.
        Robolectric.buildActivity(RouteDetailForWebActivity.class, new Intent().putExtra("extra_route_id", 9)).setup();
        waitFor(() -> page.getString(R.string.network_busy).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bookingAsksSignInRefusesOwnRouteElseOpensOrderForm() {
        RouteDetailForWebActivity page = routePage(1);
        click(page.appoint_btn);
        // Signed out, booking starts a screen for a result with request code 0.
        assertEquals(0, shadowOf(page).getNextStartedActivityForResult().requestCode);
        signIn("13800000001", "guide123");
        click(page.appoint_btn);
        // The route belongs to guide 10001, so that guide cannot book it.
        assertEquals(page.getString(R.string.not_appointment_me), ShadowToast.getTextOfLatestToast());
        signIn("13800000002", "tourist123");
        click(page.appoint_btn);
        Intent order = started(OrderSettingActivity.class);
        assertEquals(1, order.getIntExtra("extra_route_id", 0));
        // The order form gets the discounted 260 that the page shows as the total.
        assertEquals("260", order.getStringExtra("extra_route_price"));
    }

    /** What the Umeng share board was last given: shareContent (text) or shareMedia (image). */
    private static Object shared(String name) {
        // Reads a private field of the share service held by ShareManager's singleton.
        return field(field(ShareManager.getInstance(), "socialService"), name);
    }

    private static void share(Activity a, String content) {
        click(a.findViewById(R.id.action_bar_right));
        // Waits on the text, not on the button click, because the share board fills its content
        // asynchronously.
        waitFor(() -> content.equals(shared("shareContent")));
    }

    @Test
    public void shareRouteWithSquareImageOrFallbackWithout() {
        RouteDetailForWebActivity page = routePage(1);
        String boutique = page.getString(R.string.Jack_travel_value_boutique_route);
        // Route 1's image loads, so the short boutique line is shared alongside a bitmap.
        share(page, boutique);
        Bitmap image = (Bitmap) field(shared("shareMedia"), "bitmap");
        // The bitmap is checked through its height only.
        assertEquals(36, image.getHeight());

        // Replacing route 1's first image with a name the server cannot serve makes the share fall
        // back to text: title, app name and page URL, one per line.
        store().find("routes", "id", "1").getAsJsonArray("images").set(0, new JsonPrimitive("gone.png"));
        share(routePage(1), ROUTE + "\n" + page.getString(R.string.app_name) + "\n" + server() + "/routes/1/page");
        // Route 2 shares title, boutique line and URL, and then no media is set.
        share(routePage(2), "天坛与胡同半日游\n" + boutique + "\n" + server() + "/routes/2/page");
        assertNull(shared("shareMedia"));
    }

    /** The generic web page as a home banner opens it. */
    private static GuiderWebActivity webPage(String uri, String detail, String image) {
        // The title is the same for every call; only the URI and the share detail and image vary.
        Intent intent = new Intent().putExtra("extra_uri", uri).putExtra("extra_title", "春季活动")
                .putExtra("extra_share_detail", detail).putExtra("extra_share_img_url", image);
        return Robolectric.buildActivity(GuiderWebActivity.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsShowsProgressSharesAndGoesBack() {
        String image = server() + "/files/splash2.png";
        GuiderWebActivity page = webPage("http://example.org/spring", "", image);
        WebView web = page.webView;
        assertEquals("http://example.org/spring", shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.loading_progress);
        // The progress bar shows while loading and hides after onPageFinished once the posted work
        // is idled.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.org/spring");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());

        // An empty share detail falls back to the welcome string, and the media is the given image
        // URL.
        share(page, page.getString(R.string.welcome));
        assertEquals(image, field(shared("shareMedia"), "imageUrl"));
        // Back while the share board is open closes the board, not the page.
        click(page.findViewById(R.id.action_bar_right));
        // With the share board open, the back key closes the board and leaves the page running.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());

        click(page.findViewById(R.id.action_bar_left));
        assertTrue(page.isFinishing());
        // With no share image the share button is hidden, even when a detail is given.
        assertEquals(View.GONE, webPage("http://example.org/a", "b", "").findViewById(R.id.action_bar_right).getVisibility());
        // An empty URI closes the page at once.
        assertTrue(webPage("", "b", image).isFinishing());
    }

    @Test
    public void pageAsksUserInfoAfterSignInOrAtOnce() {
        GuiderWebActivity page = webPage("http://example.org/vip", "", "");
        // A type-16 call asks for the user's details, passing the name of the JavaScript callback
        // to answer.
        String ask = "{\"type\":16,\"params\":{\"callback\":\"onUser\"}}";
        bridge(page.webView, ask);
        IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        // Signed out, the request opens a screen for a result with code 300.
        assertEquals(300, login.requestCode);

        signIn("13800000002", "tourist123");
        String token = UserStore.getTokenInfo(page).accessToken;
        String expected = "javascript:onUser({\"token\":\"" + token + "\",\"phone\":\"13800000002\"})";
        // A RESULT_OK answer makes the page call the callback with the token and phone.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(expected, shadowOf(page.webView).getLastLoadedUrl());
        // Loading a blank page first means the final assertion can only pass through a new
        // callback load.
        page.webView.loadUrl("about:blank");
        bridge(page.webView, ask);
        // Already signed in, the same request is answered at once, without asking again.
        assertEquals(expected, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeActionsFromRouteAndActivityPages() {
        WebView web = routePage(1).webview;
        // Route page calls: 1 contacts the guide (login while signed out), 2 opens the guide, 3
        // the map, 4 a dialog with the phone number, 8 the comments and 10 the photo preview.
        bridge(web, pageCall(web, 1));
        started(GuideLoginActivity.class);
        bridge(web, pageCall(web, 2));
        assertEquals(10001, started(GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));
        bridge(web, pageCall(web, 3));
        LatLng at = started(GuiderRouteMapActivity.class).getParcelableExtra("location");
        assertEquals(116.3972, at.longitude, 1e-6);
        bridge(web, pageCall(web, 4));
        // The dialog's message is the number that would be dialled.
        assertEquals("4006001234", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        bridge(web, pageCall(web, 8));
        assertEquals(10001, started(GuiderCommentListActivity.class).getIntExtra("extra_guider_id", 0));
        bridge(web, pageCall(web, 10));
        Image photo = started(GuidePhotoPreviewActivity.class).<Image>getParcelableArrayListExtra("extra_image_data").get(0);
        assertEquals(server() + "/files/route1.png", photo.new_str_img_url);

        GuiderWebActivity page = webPage("http://example.org/a", "b", "");
        // Generic page calls carry their own params: 12 opens a route list named by param, 13 a
        // community route by id and 18 the vouchers.
        bridge(page.webView, "{\"type\":12,\"params\":{\"type\":3,\"param\":\"摄影\"}}");
        HomeMiddleModel list = started(RouteListActivity.class).getParcelableExtra("home_route_list");
        assertEquals("摄影", list.getName());
        bridge(page.webView, "{\"type\":13,\"params\":{\"id\":\"2\"}}");
        assertEquals("2", started(PickCommunityRouteActivity.class).getStringExtra("extra_id"));
        bridge(page.webView, "{\"type\":18,\"params\":{}}");
        started(GuiderVouchersListActivity.class);
        bridge(page.webView, "{\"type\":17,\"params\":{\"title\":\"t\",\"image_url\":\"\",\"url\":\"u\",\"callback\":\"c\",\"content\":\"d\"}}");
        // Type 17 with an empty image_url shares text only: title, content and URL joined by line
        // breaks.
        assertEquals("t\nd\nu", shared("shareContent"));
        bridge(page.webView, "{\"type\":11,\"params\":{}}");
        // Type 11 finishes the page and returns home with exactly FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(page.isFinishing() && started(GuideIndexActivity.class).getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fresh page is needed because type 11 finished the previous one.
        page = webPage("http://example.org/a", "b", "");
        bridge(page.webView, "{\"type\":15,\"params\":{\"calendars\":[\"2016-05-01\"]}}");
        // Type 15 returns the chosen dates under "extra_date" and closes the page.
        assertEquals("2016-05-01", shadowOf(page).getResultIntent().getStringArrayListExtra("extra_date").get(0));
        assertTrue(page.isFinishing());

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("extra_route_id", 1)).setup().get();
        String order = "{\"type\":5,\"params\":{\"number\":\"2\",\"calendar\":\"2016-05-01\",\"price\":\"260\"}}";
        // Type 5 from the calendar places an order; signed out, it starts a screen for a result
        // with request code 1.
        bridge(calendar.findViewById(R.id.webview), order);
        assertEquals(1, shadowOf(calendar).getNextStartedActivityForResult().requestCode);
        signIn("13800000002", "tourist123");
        bridge(calendar.findViewById(R.id.webview), order);
        // Signed in, the order form receives the number of people from the call.
        assertEquals("2", started(OrderSettingActivity.class).getStringExtra("number"));
        waitFor(EMClient.getInstance()::isLoggedInBefore);
        // The route page's type-1 call, repeated now that chat is logged in, opens chat with the
        // route's guide instead of the login screen.
        bridge(web, pageCall(web, 1));
        assertEquals("guide10001", started(ChatActivity.class).getStringExtra("im_username"));
    }
}
