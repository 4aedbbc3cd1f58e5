/*
 * Robolectric tests that drive the main screen group against the test server, whose records the
 * tests read and change through store(). Each test signs in with signIn when it needs to, builds
 * an activity, and then idles the main looper through waitFor until the views or the stored
 * records reach the expected state. It then checks the intents the screen started, the toasts it
 * showed and the server rows it wrote. Tests share ShadowToast's latest toast, UserStore and three
 * system properties, which clearDeviceSettings removes after every test.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.chat.ui.ChatActivity;
import com.cyberia.tourDidi.chat.ui.ChatConversationListFragment;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.fragment.BannerFragment;
import com.cyberia.tourDidi.fragment.DiscoverLandmarkFragment;
import com.cyberia.tourDidi.fragment.GuideHomeFragment;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.service.LocationService;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.UserStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The main screen group's jobs: the "me" tab, messages, orders, the city choice. */
public class IndexJobsTest extends ServerTestBase {

    /**
     * The Robolectric application context, used for strings, files and intents in every test.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each poll first moves the main looper's clock on by 100 ms so posted work and timers can
     * run, then tests the condition. idleUntil repeats this up to its limit of 10000, and
     * assertTrue fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 10000));
    }

    /** Clicks as a user does, past the fast-click guard. */
    private static void click(View view) {
        // The 600 ms step runs before the click. After performClick, idle() runs what the click
        // posted, so its effects are visible on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when a click listener is set, so this also proves the
        // view is wired.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The index screen opened with defaultIndex 3, fully set up; the tests below use it as the
     * "me" tab.
     */
    private static GuideIndexActivity meTab() {
        Intent intent = new Intent(app(), GuideIndexActivity.class).putExtra("defaultIndex", 3);
        return Robolectric.buildActivity(GuideIndexActivity.class, intent).setup().get();
    }

    /**
     * Copies avatar10002.png from the server store into picked.png in the cache directory. It
     * returns an intent carrying that file's URI, which is the shape of result a content picker
     * hands back.
     */
    private static Intent pickedImage() throws IOException {
        File png = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(store().file("avatar10002.png"));
        }
        return new Intent().setData(Uri.fromFile(png));
    }

    @Test
    public void meTabUploadsAvatarAndSavesProfile() throws IOException {
        signIn("13800000001", "guide123");
        GuideIndexActivity index = meTab();
        // Waits for the profile name from the server before tapping, so the screen has a user to
        // update.
        waitFor(() -> "李向导".equals(text(index, R.id.tv_my_name)));

        click(index.findViewById(R.id.iv_my_avatar));
        // peek leaves the request in the queue; its intent is reused as the request that
        // receiveResult answers.
        Intent pick = shadowOf(index).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(index).receiveResult(pick, Activity.RESULT_OK, pickedImage());
        waitFor(() -> app().getString(R.string.msg_user_info_success).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject user = store().find("users", "uid", "10001");
        String key = user.get("avatar").getAsString();
        // A new key that differs from the old avatar name and whose stored file has the picked
        // file's length shows that a fresh upload was saved.
        assertTrue(!"avatar10001.png".equals(key) && store().file(key).length == store().file("avatar10002.png").length);
        // The locally stored avatar URL is the tourdidi.server property, then /files/, then the
        // new key.
        assertEquals(System.getProperty("tourdidi.server") + "/files/" + key, UserStore.getUser(app()).avatarUrl);
        // Only the avatar changes; the name saved with it keeps its value.
        assertEquals("李向导", user.get("name").getAsString());

        // Rows to the account's screens.
        click(index.findViewById(R.id.tv_my_messages));
        // getNextStartedActivity consumes intents in order, so each click is checked against the
        // one it just started.
        assertEquals(GuiderMessageListActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        click(index.findViewById(R.id.tv_my_orders));
        assertEquals(MyGuideActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabUploadFailsWhenServerRefusesToken() throws IOException {
        signIn("13800000001", "guide123");
        // Replaces the stored token with one the server has no record of, so the upload request is
        // refused.
        UserStore.saveToken(app(), new Gson().fromJson("{\"accessToken\":\"expired\"}", TokenInfo.class));
        GuideIndexActivity index = meTab();
        waitFor(() -> "李向导".equals(text(index, R.id.tv_my_name)));
        click(index.findViewById(R.id.iv_my_avatar));
        shadowOf(index).receiveResult(shadowOf(index).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedImage());
        waitFor(() -> app().getString(R.string.error_avata_update_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The refused upload leaves the server's avatar as it was.
        assertEquals("avatar10001.png", store().find("users", "uid", "10001").get("avatar").getAsString());
    }

    @Test
    public void messagesOpenMarkReadAndDeleteAfterConfirm() throws Exception {
        // Opened while signed out, the list shows its reload view instead of rows.
        Activity signedOut = Robolectric.buildActivity(GuiderMessageListActivity.class).setup().get();
        waitFor(() -> signedOut.findViewById(R.id.reload_view).getVisibility() == View.VISIBLE);
        signIn("13800000001", "guide123");
        // After signing in, the reload tap fetches the two messages into the same activity.
        click(signedOut.findViewById(R.id.reload_view));
        waitFor(() -> ((RecyclerView) signedOut.findViewById(R.id.recyclerview)).getChildCount() == 2);
        signedOut.finish();
        // A second list, opened while signed in, checks that loading also happens on creation.
        GuiderMessageListActivity list = Robolectric.buildActivity(GuiderMessageListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.empty_hint_view).getVisibility());
        assertEquals("新订单", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());

        click(rows.getChildAt(0));
        // The detail screen is started for a result, which the list uses to learn of the read
        // mark.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(GuiderMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        GuiderMessageDetailActivity detail = Robolectric.buildActivity(GuiderMessageDetailActivity.class, open).setup().get();
        assertEquals("王小游预订了“故宫深度一日游”。", text(detail, R.id.tv_message_content));
        // Opening the detail marks message 1 read on the server and sets RESULT_OK.
        waitFor(() -> store().find("messages", "id", "1").has("read") && shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        JsonObject failure = new JsonObject();
        failure.addProperty("path", "/messages/read");
        // The failure record for /messages/read stays in the store for the rest of this test, so
        // the next detail gets the error toast and leaves RESULT_CANCELED.
        store().add("failures", failure);
        GuiderMessageDetailActivity unread = Robolectric.buildActivity(GuiderMessageDetailActivity.class, open).setup().get();
        waitFor(() -> "服务器内部错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unread).getResultCode());

        // The right action-bar text switches the list into edit mode, and its label becomes 完成.
        click(list.findViewById(R.id.action_bar_right_text));
        assertEquals("完成", text(list, R.id.action_bar_right_text));
        // The condition never holds, so this only lets 200 pass on the looper; the result is
        // ignored on purpose.
        idleUntil(() -> false, 200);
        // Ticking row 1's box opens a confirm dialog, and confirming deletes message 2 on the
        // server.
        click(rows.getChildAt(1).findViewById(R.id.is_select));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        waitFor(() -> store().find("messages", "id", "2").has("deleted") && rows.getChildCount() == 1);
        assertEquals("新订单", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());
        // A further page after the delete lists its row once.
        for (int id = 11; id <= 20; id++) {
            // Each copy keeps message 1's fields and gets an id from 11 to 20.
            JsonObject more = store().find("messages", "id", "1").deepCopy();
            more.addProperty("id", id);
            store().add("messages", more);
        }
        // The pull with false loads the next page below the existing rows.
        StatsJobsTest.pull(list, false);
        waitFor(() -> rows.getChildCount() > 1);
        // The check is for exactly 2 items, not just more than one, so a row listed twice fails
        // it.
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int id = 11; id <= 20; id++) {
            // The copies are marked deleted so they drop out of the reloads below.
            store().find("messages", "id", String.valueOf(id)).addProperty("deleted", 1);
        }

        // Pulled down from its top, the list loads again: none left, then a new message.
        JsonObject news = store().find("messages", "id", "1").deepCopy();
        store().find("messages", "id", "1").addProperty("deleted", 1);
        PhotosJobsTest.pullDown(list.findViewById(R.id.pulltorefresh_twowayview));
        // An empty reload clears the rows and shows the empty hint.
        waitFor(() -> rows.getChildCount() == 0 && list.findViewById(R.id.empty_hint_view).getVisibility() == View.VISIBLE);
        news.addProperty("id", 3);
        store().add("messages", news);
        PhotosJobsTest.pullDown(list.findViewById(R.id.pulltorefresh_twowayview));
        // The new message fills one row and hides the hint again.
        waitFor(() -> rows.getChildCount() == 1 && list.findViewById(R.id.empty_hint_view).getVisibility() == View.GONE);
    }

    @Test
    public void ordersListShowsGuidesOrdersAndErrorWithoutSignIn() {
        // A slow failure answers after the user has left the list: it is still told.
        RequestManager.getInstance().getQueue().stop();
        // While the queue is stopped, the signed-out request stays pending as the activity is
        // paused, stopped and destroyed; start lets it fail only after that.
        Robolectric.buildActivity(MyGuideActivity.class).setup().pause().stop().destroy();
        RequestManager.getInstance().getQueue().start();
        waitFor(() -> app().getString(R.string.route_loading_error).equals(ShadowToast.getTextOfLatestToast()));

        signIn("13800000001", "guide123");
        // Order 4 copies order 3 without route_id, and it appears as the fourth row, labelled with
        // the guide booking.
        JsonObject span = store().find("orders", "id", "3").deepCopy();
        span.remove("route_id");
        span.addProperty("id", 4);
        store().add("orders", span);
        MyGuideActivity orders = Robolectric.buildActivity(MyGuideActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 4);
        assertEquals("预约导游李向导", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_item_left)).getText().toString());
        assertEquals("故宫深度一日游", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_left)).getText().toString());
        // A plain performClick is used here; the first row starts a screen with orderId "1".
        rows.getChildAt(0).performClick();
        assertEquals("1", shadowOf(orders).getNextStartedActivity().getStringExtra("orderId"));
    }

    @After
    public void clearDeviceSettings() {
        // Removes the device location, push id and incoming chat message that tests set, so later
        // tests start without them.
        System.clearProperty("amap.location");
        System.clearProperty("jpush.registration_id");
        System.clearProperty("hyphenate.incoming");
    }

    @Test
    public void homeFeedLoadsAtDeviceLocationOpensItemsAndRegistersPush() {
        // The location and registration id are read through these properties in place of the
        // device services.
        System.setProperty("amap.location", "39.91,116.40");
        System.setProperty("jpush.registration_id", "reg-42");
        signIn("13800000001", "guide123");
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
        RecyclerView rows = index.findViewById(R.id.recyclerview);
        // Banner header, one middle entry, one published route.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("1条路线 · 1个达人", text(rows.getChildAt(1), R.id.tv_home_middle_des));
        assertEquals("故宫深度一日游", text(rows.getChildAt(2), R.id.tv_route_title));
        // The push id is saved on the server against the signed-in user's uid 10001.
        JsonObject push = store().find("push_ids", "register_id", "reg-42");
        assertEquals(10001, push.get("uid").getAsInt());
        // With a device location, the city picker control stays hidden.
        assertEquals(View.GONE, index.findViewById(R.id.scenic_select_location).getVisibility());

        click(rows.getChildAt(2));
        Intent route = shadowOf(index).getNextStartedActivity();
        assertEquals(RouteDetailForWebActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(1, route.getIntExtra("extra_route_id", 0));
        click(rows.getChildAt(1));
        assertEquals(RouteListActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        // The banners come with an answer of their own, which may follow the rows and bind the header anew.
        waitFor(() -> ((ViewGroup) rows.getChildAt(0).findViewById(R.id.banner_pager)).getChildCount() > 1);
        ViewGroup pager = rows.getChildAt(0).findViewById(R.id.banner_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            click(pager.getChildAt(i));
        }
        boolean guide = false;
        boolean web = false;
        // Drains every started intent. Banner order is not fixed, so each flag is ORed in when any
        // intent matches.
        for (Intent next; (next = shadowOf(index).getNextStartedActivity()) != null; ) {
            guide |= next.getIntExtra("extra_guider_id", 0) == 10001
                    && next.getComponent().getClassName().equals(GuiderDetailForWebActivity.class.getName());
            web |= "五一出游指南".equals(next.getStringExtra("extra_title"))
                    && next.getComponent().getClassName().equals(GuiderWebActivity.class.getName());
        }
        assertTrue(guide && web);
    }

    @Test
    public void homeFeedFallsBackToBeijingThenChosenCityUpdatesLocationService() {
        // With no sign-in and no location property, the feed falls back to 北京 and shows the city
        // picker.
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
        RecyclerView rows = index.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(View.VISIBLE, index.findViewById(R.id.scenic_select_location).getVisibility());
        assertEquals("北京", ErrorHandler.cachedLocation.city);

        click(index.findViewById(R.id.scenic_select_location));
        Intent choose = shadowOf(index).peekNextStartedActivityForResult().intent;
        assertEquals(CityChooseActivityGuide.class.getName(), choose.getComponent().getClassName());
        Location shanghai = new Location(31.2304, 121.4737);
        shanghai.city = "上海";
        // The chosen city comes back as a Location in extra_coordinates, and the index answers by
        // starting LocationService.
        shadowOf(index).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("extra_coordinates", shanghai));
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), update.getComponent().getClassName());
        // The service is created and run by hand. Only then does the cached location become 上海 and
        // the picker hide.
        Robolectric.buildService(LocationService.class, update).create().startCommand(0, 1);
        assertEquals("上海", ErrorHandler.cachedLocation.city);
        assertEquals(View.GONE, index.findViewById(R.id.scenic_select_location).getVisibility());
    }

    @Test
    public void tabsChatUnreadBadgeDeepLinkAndBackHint() {
        // Supplies one incoming chat message from user10002 with the text 在吗.
        System.setProperty("hyphenate.incoming", "user10002:在吗");
        // A closed main screen no longer hears of new chat messages.
        GuideIndexActivity closed = Robolectric.buildActivity(GuideIndexActivity.class).setup().pause().stop().destroy().get();
        signIn("13800000001", "guide123");
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
        assertTrue(index.currentFragment instanceof GuideHomeFragment);
        // The badge counts the one unread message.
        assertEquals("1", text(index, R.id.tv_unread_point));
        assertEquals(View.INVISIBLE, closed.findViewById(R.id.tv_unread_point).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.tv_unread_point).getVisibility());
        click(index.findViewById(R.id.tab_discover));
        assertTrue(index.currentFragment instanceof DiscoverLandmarkFragment);
        click(index.findViewById(R.id.tab_me));
        assertTrue(index.currentFragment instanceof BannerFragment);
        click(index.findViewById(R.id.tab_message));
        assertTrue(index.currentFragment instanceof ChatConversationListFragment);
        ListView conversations = index.findViewById(R.id.lv_conversations);
        // The conversation row shows the user followed by its unread count in brackets.
        assertEquals("user10002 (1)", ((Map<?, ?>) conversations.getAdapter().getItem(0)).get("user"));

        Intent intent = new Intent(app(), ChatActivity.class).putExtra("im_username", "user10002").putExtra("im_nickname", "王小游");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("你好");
        click(chat.findViewById(R.id.btn_send));
        ListView lines = chat.findViewById(R.id.lv_messages);
        assertEquals("王小游：在吗", lines.getAdapter().getItem(0));
        assertEquals("我：你好", lines.getAdapter().getItem(1));

        // onResume is called directly so the conversation list and badge refresh after the reply
        // was sent.
        index.onResume();
        assertEquals("你好", ((Map<?, ?>) conversations.getAdapter().getItem(0)).get("text"));
        assertEquals(View.INVISIBLE, index.findViewById(R.id.tv_unread_point).getVisibility());
        shadowOf(conversations).performItemClick(0);
        assertEquals("user10002", shadowOf(index).getNextStartedActivity().getStringExtra("im_username"));

        // A guide deep link with a numeric id opens the guide detail with that id, while a
        // non-numeric id starts nothing.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tourdidi://guide/10001"));
        GuideIndexActivity linked = Robolectric.buildActivity(GuideIndexActivity.class, link).setup().get();
        assertEquals(10001, shadowOf(linked).getNextStartedActivity().getIntExtra("extra_guider_id", 0));
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("tourdidi://guide/li"));
        assertEquals(null, shadowOf(Robolectric.buildActivity(GuideIndexActivity.class, bad).setup().get()).getNextStartedActivity());
        // The first back press shows the press-back-to-exit toast.
        linked.onBackPressed();
        assertEquals(app().getString(R.string.press_back_to_exit), ShadowToast.getTextOfLatestToast());
    }
}
