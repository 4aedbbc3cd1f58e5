package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.chat.ui.ChatActivity;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.model.Image;
import com.amap.api.maps.model.LatLng;
import com.cyberia.tourDidi.util.ClickUtil;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The web group's jobs: guide and route pages, the generic web page, the JavaScript bridge, sharing. */
public class WebJobsTest extends ServerTestBase {

    /** Each test starts signed out of chat and with no recent click. */
    @Before
    public void signedOutOfChat() throws ReflectiveOperationException {
        java.lang.reflect.Field user = EMClient.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(EMClient.getInstance(), null);
        java.lang.reflect.Field click = ClickUtil.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, 0L);
    }

    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static String loaded(WebView w) {
        assertTrue(idleUntil(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null, 10000));
        return shadowOf(w).getLastLoadDataWithBaseURL().data;
    }

    /** The bridge call of this type that the loaded page makes. */
    private static String pageCall(WebView w, int type) {
        Matcher m = Pattern.compile("data-(?:action|load)='([^']*)'").matcher(loaded(w));
        while (m.find()) {
            if (m.group(1).startsWith("{\"type\":" + type + ",")) {
                return m.group(1);
            }
        }
        throw new AssertionError("page makes no call of type " + type);
    }

    private static void bridge(WebView w, String json) {
        ((GuideJavaScriptInterFace) shadowOf(w).getJavascriptInterface("guide")).turn_app(json);
    }

    private static Intent started(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String server() {
        return System.getProperty("tourdidi.server");
    }

    @Test
    public void guidePageLoadsThenContactsTheGuideAndOpensItsRoute() throws Exception {
        Intent intent = new Intent().putExtra("extra_guider_id", 10001).putExtra("extra_route_cover", "c.png");
        GuiderDetailForWebActivity page = Robolectric.buildActivity(GuiderDetailForWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        String html = loaded(web);
        assertTrue(html.contains("李向导") && html.contains("url(file:///android_asset/font/ltxh.TTF)"));
        assertEquals(server() + "/guider/10001/page", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.loading_progress).getVisibility());

        View contact = page.findViewById(R.id.rl_contact);
        assertFalse(contact.isEnabled());
        bridge(web, pageCall(web, 9));
        assertTrue(contact.isEnabled());
        click(contact);
        started(page, GuideLoginActivity.class);

        signIn("13800000002", "tourist123");
        assertTrue(idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 5000));
        click(contact);
        Intent chat = started(page, ChatActivity.class);
        assertEquals("guide10001", chat.getStringExtra("im_username"));
        assertEquals("李向导", chat.getStringExtra("im_nickname"));
        assertEquals(server() + "/files/avatar10001.png", chat.getStringExtra("there_user_avatar"));

        bridge(web, pageCall(web, 7));
        Intent route = started(page, RouteDetailForWebActivity.class);
        assertEquals(1, route.getIntExtra("extra_route_id", 0));
        assertEquals(10001, route.getIntExtra("extra_guider_id", 0));
        assertEquals("故宫深度一日游", route.getStringExtra("extra_route_title"));
        assertEquals("300", route.getStringExtra("extra_route_price"));
        assertEquals("c.png", route.getStringExtra("extra_route_cover"));
        assertFalse(html.contains("天坛与胡同半日游"));

        shadowOf(web).setCanGoBack(true);
        click(page.findViewById(R.id.action_bar_left));
        assertTrue(page.isFinishing());
    }

    @Test
    public void guidePageErrorsUnknownGuideAndChatWithOneself() {
        GuiderDetailForWebActivity none = Robolectric.buildActivity(GuiderDetailForWebActivity.class,
                new Intent().putExtra("extra_guider_id", 10002)).setup().get();
        String notExist = none.getString(R.string.route_message_not_exist);
        assertTrue(idleUntil(() -> notExist.equals(ShadowToast.getTextOfLatestToast()), 10000));

        signIn("13800000001", "guide123");
        assertTrue(idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 5000));
        GuiderDetailForWebActivity own = Robolectric.buildActivity(GuiderDetailForWebActivity.class,
                new Intent().putExtra("extra_guider_id", 10001)).setup().get();
        WebView web = own.findViewById(R.id.webview);
        bridge(web, pageCall(web, 9));
        click(own.findViewById(R.id.rl_contact));
        assertEquals(own.getString(R.string.not_talk_with_me), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(own).getNextStartedActivity());
    }

    /** The route page as the home list opens it. */
    private static RouteDetailForWebActivity routePage(int id) {
        Intent intent = new Intent().putExtra("extra_route_id", id).putExtra("extra_guider_id", 10001);
        return Robolectric.buildActivity(RouteDetailForWebActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void routePageShowsDetailAndPageOpensCalendarAndFadesTitle() {
        RouteDetailForWebActivity page = routePage(1);
        WebView web = page.findViewById(R.id.webview);
        assertTrue(loaded(web).contains("故宫"));
        assertEquals(server() + "/routes/1/page", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("故宫深度一日游", page.actionBar.getTitleView().getText().toString());
        assertEquals("260", text(page, R.id.total_price));
        assertEquals(String.format(page.getString(R.string.yuan_per_people), 300f), text(page, R.id.old_total_price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.discont_price).getVisibility());
        assertFalse(page.appoint_btn.isClickable());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(page.appoint_btn.isClickable());

        bridge(web, pageCall(web, 6));
        Intent calendar = started(page, CalendarActivity.class);
        assertEquals(1, calendar.getIntExtra("extra_route_id", 0));
        assertEquals("故宫深度一日游", calendar.getStringExtra("extra_route_title"));
        assertEquals("300", calendar.getStringExtra("extra_route_price"));

        web.scrollTo(0, 250);
        assertEquals(0.5f, page.actionBar.getTitleView().getAlpha(), 0.001);
        assertEquals(127, page.actionBar.getBackground().getAlpha());
        web.scrollTo(0, 900);
        assertEquals(1f, page.actionBar.getTitleView().getAlpha(), 0.001);
        assertEquals(255, page.actionBar.getBackground().getAlpha());

        RouteDetailForWebActivity plain = routePage(2);
        loaded(plain.findViewById(R.id.webview));
        assertEquals("150", text(plain, R.id.total_price));
        assertEquals(View.GONE, plain.findViewById(R.id.old_total_price).getVisibility());

        routePage(99);
        assertTrue(idleUntil(() -> page.getString(R.string.network_busy).equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void bookingAsksSignInRefusesOwnRouteElseOpensOrderForm() {
        RouteDetailForWebActivity page = routePage(1);
        loaded(page.findViewById(R.id.webview));
        click(page.appoint_btn);
        assertEquals(0, shadowOf(page).getNextStartedActivityForResult().requestCode);

        signIn("13800000001", "guide123");
        click(page.appoint_btn);
        assertEquals(page.getString(R.string.not_appointment_me), ShadowToast.getTextOfLatestToast());

        signIn("13800000002", "tourist123");
        click(page.appoint_btn);
        Intent order = started(page, OrderSettingActivity.class);
        assertEquals(1, order.getIntExtra("extra_route_id", 0));
        assertEquals("故宫深度一日游", order.getStringExtra("extra_route_title"));
        assertEquals("260", order.getStringExtra("extra_route_price"));
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** What the Umeng share board was last given: its text, and its image (null for none). */
    private static Object shared(String name) throws ReflectiveOperationException {
        return field(field(ShareManager.getInstance(), "socialService"), name);
    }

    private static void shareWaitFor(Activity a, String content) throws ReflectiveOperationException {
        click(a.findViewById(R.id.action_bar_right));
        assertTrue(idleUntil(() -> {
            try {
                return content.equals(shared("shareContent"));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    @Test
    public void shareRouteWithSquareImageOrFallbackWithout() throws Exception {
        RouteDetailForWebActivity page = routePage(1);
        loaded(page.findViewById(R.id.webview));
        String boutique = page.getString(R.string.Jack_travel_value_boutique_route);
        shareWaitFor(page, boutique);
        android.graphics.Bitmap image = (android.graphics.Bitmap) field(shared("shareMedia"), "bitmap");
        assertEquals(36, image.getWidth());
        assertEquals(36, image.getHeight());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        store().find("routes", "id", "1").getAsJsonArray("images").set(0, new com.google.gson.JsonPrimitive("gone.png"));
        RouteDetailForWebActivity broken = routePage(1);
        loaded(broken.findViewById(R.id.webview));
        shareWaitFor(broken, "故宫深度一日游\n" + page.getString(R.string.app_name) + "\n" + server() + "/routes/1/page");

        RouteDetailForWebActivity plain = routePage(2);
        loaded(plain.findViewById(R.id.webview));
        shareWaitFor(plain, "天坛与胡同半日游\n" + boutique + "\n" + server() + "/routes/2/page");
        assertEquals(null, shared("shareMedia"));
    }

    /** The generic web page as a home banner opens it. */
    private static GuiderWebActivity webPage(String uri, String title, String detail, String image) {
        Intent intent = new Intent().putExtra("extra_uri", uri).putExtra("extra_title", title)
                .putExtra("extra_share_detail", detail).putExtra("extra_share_img_url", image);
        return Robolectric.buildActivity(GuiderWebActivity.class, intent).setup().get();
    }

    @Test
    public void webPageLoadsShowsProgressSharesAndGoesBack() throws Exception {
        String image = server() + "/files/splash2.png";
        GuiderWebActivity page = webPage("http://example.org/spring", "春季活动", "", image);
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://example.org/spring", shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.loading_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://example.org/spring");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("春季活动", text(page, R.id.action_bar_title));

        shareWaitFor(page, page.getString(R.string.welcome));
        Object media = shared("shareMedia");
        assertEquals(image, field(media, "imageUrl"));
        assertEquals("春季活动", field(media, "title"));
        assertEquals("http://example.org/spring", field(media, "targetUrl"));

        shadowOf(web).setCanGoBack(true);
        click(page.findViewById(R.id.action_bar_left));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        click(page.findViewById(R.id.action_bar_left));
        assertTrue(page.isFinishing());

        assertEquals(View.GONE, webPage("http://example.org/a", "a", "b", "").findViewById(R.id.action_bar_right).getVisibility());
        assertTrue(webPage("", "a", "b", image).isFinishing());
    }

    @Test
    public void pageAsksUserInfoAfterSignInOrAtOnce() {
        GuiderWebActivity page = webPage("http://example.org/vip", "会员", "", "");
        WebView web = page.findViewById(R.id.webview);
        bridge(web, "{\"type\":16,\"params\":{\"callback\":\"onUser\"}}");
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(300, login.requestCode);
        assertEquals(GuideLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        signIn("13800000002", "tourist123");
        String token = com.cyberia.tourDidi.util.UserStore.getTokenInfo(page).accessToken;
        String expected = "javascript:onUser({\"token\":\"" + token + "\",\"phone\":\"13800000002\"})";
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(expected, shadowOf(web).getLastLoadedUrl());

        web.loadUrl("about:blank");
        bridge(web, "{\"type\":16,\"params\":{\"callback\":\"onUser\"}}");
        assertEquals(expected, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bridgeActionsFromRouteAndActivityPages() throws Exception {
        RouteDetailForWebActivity route = routePage(1);
        WebView web = route.findViewById(R.id.webview);
        bridge(web, pageCall(web, 1));
        started(route, GuideLoginActivity.class);
        bridge(web, pageCall(web, 2));
        assertEquals(10001, started(route, GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));
        bridge(web, pageCall(web, 3));
        LatLng at = started(route, GuiderRouteMapActivity.class).getParcelableExtra("location");
        assertEquals(116.3972, at.longitude, 1e-6);
        bridge(web, pageCall(web, 4));
        assertEquals("4006001234", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        bridge(web, pageCall(web, 8));
        assertEquals(10001, started(route, GuiderCommentListActivity.class).getIntExtra("extra_guider_id", 0));
        bridge(web, pageCall(web, 10));
        Image photo = started(route, GuidePhotoPreviewActivity.class).<Image>getParcelableArrayListExtra("extra_image_data").get(0);
        assertEquals(server() + "/files/route1.png", photo.new_str_img_url);

        GuiderWebActivity page = webPage("http://example.org/a", "a", "b", "");
        WebView w = page.findViewById(R.id.webview);
        bridge(w, "{\"type\":12,\"params\":{\"type\":3,\"param\":\"摄影\"}}");
        HomeMiddleModel list = started(page, RouteListActivity.class).getParcelableExtra("home_route_list");
        assertEquals("摄影", list.getName());
        assertEquals(3, list.getType());
        bridge(w, "{\"type\":13,\"params\":{\"id\":\"2\"}}");
        assertEquals("2", started(page, PickCommunityRouteActivity.class).getStringExtra("extra_id"));
        bridge(w, "{\"type\":18,\"params\":{}}");
        started(page, GuiderVouchersListActivity.class);
        bridge(w, "{\"type\":17,\"params\":{\"title\":\"t\",\"image_url\":\"\",\"url\":\"u\",\"callback\":\"c\",\"content\":\"d\"}}");
        assertEquals("t\nd\nu", shared("shareContent"));
        bridge(w, "{\"type\":11,\"params\":{}}");
        assertTrue(page.isFinishing());
        page = webPage("http://example.org/a", "a", "b", "");
        bridge(page.findViewById(R.id.webview), "{\"type\":15,\"params\":{\"calendars\":[\"2016-05-01\"]}}");
        assertEquals("2016-05-01", shadowOf(page).getResultIntent().getStringArrayListExtra("extra_date").get(0));
        assertTrue(page.isFinishing());

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("extra_route_id", 1)).setup().get();
        String order = "{\"type\":5,\"params\":{\"number\":\"2\",\"calendar\":\"2016-05-01\",\"price\":\"260\"}}";
        bridge(calendar.findViewById(R.id.webview), order);
        assertEquals(1, shadowOf(calendar).getNextStartedActivityForResult().requestCode);
        signIn("13800000002", "tourist123");
        bridge(calendar.findViewById(R.id.webview), order);
        assertEquals("2", started(calendar, OrderSettingActivity.class).getStringExtra("number"));
        assertTrue(idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 5000));
        bridge(web, pageCall(web, 1));
        assertEquals("guide10001", started(route, ChatActivity.class).getStringExtra("im_username"));
    }
}
