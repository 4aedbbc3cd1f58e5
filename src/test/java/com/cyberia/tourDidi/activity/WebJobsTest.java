package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.chat.ui.ChatActivity;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.util.ClickUtil;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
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
}
