/*
 * Exercises the route screens under Robolectric against the test server from ServerTestBase:
 * category lists, keyword and tag search with its results, the guide filter, a guide's claimed
 * routes, and the route community where routes are claimed. Tests seed the server store with
 * routes or users, build the screens, then drive them with shared helpers. tap clicks after the
 * double-tap interval, and pull fakes pull-to-refresh through the list's private fields. firstRow
 * lays out the RecyclerView so that rows exist, and started reads the next started intent. Waits
 * go through idleUntil, and asserts read both the screens and the store records that their actions
 * change.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The routes group's jobs: route lists, search, guide filter, claimed routes, route community. */
public class RoutesJobsTest extends ServerTestBase {

    private static void waitFor(BooleanSupplier condition) {
        // All advancing of the main looper is left to idleUntil, with no extra idle per poll; the
        // test fails if the condition never holds within its 10000 budget.
        assertTrue(idleUntil(condition, 10000));
    }

    /** A tap after the double-tap guard's interval. */
    static void tap(View view) {
        // One second of virtual time passes before each click, and the assert fails the test when
        // performClick reports that no click listener ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    /** A pull from the start or the end: the list's own refresh listener is told, as at the end of the gesture. */
    @SuppressWarnings("unchecked")
    static void pull(Activity activity, PullToRefreshBase.Mode mode) throws ReflectiveOperationException {
        View view = activity.findViewById(R.id.pulltorefresh_twowayview);
        // The library keeps the pull direction in the private mCurrentMode field; setting it first
        // means the refresh listener sees a pull from the start or from the end, just as after a
        // gesture.
        Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        current.setAccessible(true);
        current.set(view, mode);
        // The refresh listener is read from its private field and called directly, which skips the
        // touch handling; if the library renamed the field, this throws NoSuchFieldException.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<RecyclerView>) listener.get(view)).onRefresh((PullToRefreshBase<RecyclerView>) view);
    }

    /** The first row of the list, laid out. */
    static View firstRow(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // A RecyclerView creates no child rows until it is measured and laid out, so it gets a
        // fixed size of 480 by 4000 pixels first; with no rows, getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(0);
    }

    static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // -1 means no adapter is set yet, which keeps "not loaded" apart from an empty list of 0
        // items.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Intent started(Activity activity, Class<?> cls) {
        // Takes and removes the next started intent, so each call matches the next start in order.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    static SearchGRResultActivity search(String key) {
        return start(SearchGRResultActivity.class, SearchGRResultActivity.SEARCH_KEY, key);
    }

    static String searched(Activity activity) {
        // Reads the search text the result screen was started with, after any trimming done by the
        // search screen.
        return started(activity, SearchGRResultActivity.class).getStringExtra(SearchGRResultActivity.SEARCH_KEY);
    }

    static <T extends Activity> T start(Class<T> cls, String key, String value) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value)).setup().get();
    }

    private static void addRoute(int id, String title, int type, String label) {
        // Gson's JsonParser accepts this lenient text with unquoted keys and single-quoted
        // strings; every route belongs to uid 10001 with status 1, and the tests below pick routes
        // by type and label.
        store().add("routes", JsonParser.parseString(String.format("{id:%d,uid:10001,title:'%s',city:'beijing',price:'99',"
                + "discountPrice:'80',activityType:1,status:1,type:%d,label:['%s'],scenics:[]}", id, title, type, label)).getAsJsonObject());
    }

    @Test
    public void routeListPagesRefreshesAndOpensRouteAndGuide() throws Exception {
        // Twelve routes of type 5 fill more than one page of ten, and the type 6 route must not
        // appear in this list.
        for (int i = 0; i < 12; i++) {
            addRoute(100 + i, "亲子路线" + i, 5, "亲子");
        }
        addRoute(200, "别的分类", 6, "美食");
        HomeMiddleModel entry = new HomeMiddleModel();
        entry.setName("亲子游");
        entry.setType(5);
        RouteListActivity screen = Robolectric.buildActivity(RouteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class).putExtra("home_route_list", entry)).setup().get();
        assertEquals("亲子游", text(screen, R.id.action_bar_title));
        // The first load shows one page of 10; a pull from the end adds the remaining 2, and a
        // pull from the start reloads just the first 10.
        waitFor(() -> count(screen) == 10);
        pull(screen, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> count(screen) == 12);
        pull(screen, PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> count(screen) == 10);

        View row = firstRow(screen);
        assertEquals("亲子路线0", text(row, R.id.tv_route_title));
        tap(row);
        Intent detail = started(screen, RouteDetailForWebActivity.class);
        assertEquals(100, detail.getIntExtra("extra_route_id", 0));
        // The discounted price is passed to the detail screen as a string.
        assertEquals("80", detail.getStringExtra("extra_route_discount"));
        tap(row.findViewById(R.id.riv_guide_avatar));
        // The avatar in a row opens the route owner's guide page, not the route.
        assertEquals(10001, started(screen, GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));

        // A failed refresh ends the pull, tells the user and keeps the rows.
        JsonObject failure = new JsonObject();
        failure.addProperty("path", "/routes");
        // The test expects the store's server to fail /routes requests while this failures entry
        // is present, which the toast below shows.
        store().add("failures", failure);
        PullToRefreshBase<?> refresh = screen.findViewById(R.id.pulltorefresh_twowayview);
        // In the pull-to-refresh library, setRefreshing puts the widget into its refreshing state,
        // here without scrolling, so the wait can see the failure end that state.
        refresh.setRefreshing(false);
        pull(screen, PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> "服务器内部错误".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
        // The rows loaded before the failed refresh stay in place.
        assertEquals(10, count(screen));
    }

    @Test
    public void searchShowsHotTagsClearsAndSearchesKeywordOrTag() {
        addRoute(100, "胡同美食之旅", 5, "美食");
        SearchGuideOrRouteActivity search = open(SearchGuideOrRouteActivity.class);
        ViewGroup tags = search.findViewById(R.id.wv_search_tag);
        // Three hot tags load from the server, with 美食 first.
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals("美食", text(tags.getChildAt(0), R.id.tv_tag_name));

        EditText input = search.findViewById(R.id.et_search_context);
        input.setText("  ");
        // The delete button shows for any text, spaces included.
        assertTrue(shown(search, R.id.btn_delete_content));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A blank query starts no result screen.
        assertNull(shadowOf(search).getNextStartedActivity());
        search.findViewById(R.id.btn_delete_content).performClick();
        assertEquals("", input.getText().toString());
        assertFalse(shown(search, R.id.btn_delete_content));

        input.setText(" 故宫 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Surrounding spaces are trimmed from the keyword before it is passed on.
        assertEquals("故宫", searched(search));
        // Tapping a hot tag searches for the tag's name directly.
        tags.getChildAt(0).performClick();
        assertEquals("美食", searched(search));
        search.findViewById(R.id.btn_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchResultsPageRoutesSwitchToGuidesAndShowEmptyAndReload() throws Exception {
        for (int i = 0; i < 12; i++) {
            addRoute(100 + i, "路线" + i, 5, "美食");
        }
        SearchGRResultActivity screen = search("美食");
        // The list view is shown only once results arrive, so both conditions are awaited.
        waitFor(() -> count(screen) == 10 && shown(screen, R.id.pulltorefresh_twowayview));
        pull(screen, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> count(screen) == 12);
        pull(screen, PullToRefreshBase.Mode.PULL_FROM_END);
        // A third pull past the last page shows this toast, and the test checks it at once,
        // without a wait.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        ((RadioButton) screen.findViewById(R.id.rb_result_guide)).setChecked(true);
        // The guide tab loads its own results, and one guide row appears.
        waitFor(() -> count(screen) == 1);
        tap(firstRow(screen));
        assertEquals(10001, started(screen, GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));
        ((RadioButton) screen.findViewById(R.id.rb_result_route)).setChecked(true);
        // Going back to the routes tab shows the 12 rows again, checked without a wait.
        assertEquals(12, count(screen));

        SearchGRResultActivity none = search("没有这样的路线");
        // A search with no matches shows the empty hint and hides the list.
        waitFor(() -> shown(none, R.id.empty_hint_view) && !shown(none, R.id.pulltorefresh_twowayview));

        String server = System.getProperty("tourdidi.server");
        // The test expects a screen built while this property points at an unreachable address to
        // fail its first load.
        System.setProperty("tourdidi.server", "http://localhost:1");
        SearchGRResultActivity failed;
        try {
            failed = search("美食");
            waitFor(() -> shown(failed, R.id.reload_view));
        } finally {
            // finally restores the address even if the wait fails, so later loads reach the server
            // again.
            System.setProperty("tourdidi.server", server);
        }
        // Reload runs after the address is restored, so it succeeds and fills the first page.
        failed.findViewById(R.id.reload_view).performClick();
        waitFor(() -> count(failed) == 10 && shown(failed, R.id.pulltorefresh_twowayview));

        // A further page that comes back empty keeps the results shown.
        store().find("routes", "id", "110").addProperty("status", 0);
        store().find("routes", "id", "111").addProperty("status", 0);
        pull(failed, PullToRefreshBase.Mode.PULL_FROM_END);
        // The pagination total of routeLoader drops to 10 once that empty page is handled.
        waitFor(() -> failed.routeLoader.getPagination().total == 10);
        assertTrue(shown(failed, R.id.pulltorefresh_twowayview) && !shown(failed, R.id.empty_hint_view));
        assertEquals(10, count(failed));
    }

    @Test
    public void claimedRoutesGoOfflineKeepSameStateAndDropAfterConfirm() {
        signIn("13800000001", "guide123");
        PickedRouteListActivity screen = open(PickedRouteListActivity.class);
        // The signed-in guide is expected to have exactly one claimed route, route 3.
        waitFor(() -> count(screen) == 1);
        assertEquals("已认领路线", text(screen, R.id.action_bar_title));
        View row = firstRow(screen);
        assertEquals("颐和园经典半日游", text(row, R.id.tv_route_title));
        assertEquals("上线", text(row, R.id.tv_route_status));
        tap(row);
        assertEquals(3, started(screen, RouteDetailForWebActivity.class).getIntExtra("extra_route_id", 0));

        tap(row.findViewById(R.id.btn_manage));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_online).performClick();
        // Choosing 上线 for a route that is already online is refused with this toast.
        assertEquals("路线已是该状态，无需修改", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.tv_offline).performClick();
        // Choosing 下线 closes the popup at once, before the server replies.
        assertFalse(popup.isShowing());
        // firstRow is called again inside the wait so the refreshed row is laid out; the server
        // pick must reach showStatus 0 while the row reads 下线.
        waitFor(() -> store().find("picks", "route_id", "3").get("showStatus").getAsInt() == 0 && "下线".equals(text(firstRow(screen), R.id.tv_route_status)));

        tap(firstRow(screen).findViewById(R.id.btn_manage));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_drop).performClick();
        // Dropping asks for confirmation in a new dialog, which becomes the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消认领这条路线吗？", text(confirm.getWindow().getDecorView(), R.id.dialog_title));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // After the confirm, the pick record is marked "dropped" and the list empties to its hint.
        waitFor(() -> store().find("picks", "route_id", "3").has("dropped") && count(screen) == 0 && shown(screen, R.id.empty_hint_view));
    }

    @Test
    public void communityTabsClaimARouteTheClaimedCountFollowsAndErrorsShow() {
        signIn("13800000001", "guide123");
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), GuideIndexActivity.class).putExtra("defaultIndex", 3)).setup().get();
        tap(index.findViewById(R.id.tv_my_route_community));
        ActivityController<RouteCommunityActivity> controller = Robolectric.buildActivity(RouteCommunityActivity.class,
                started(index, RouteCommunityActivity.class)).setup();
        RouteCommunityActivity community = controller.get();
        waitFor(() -> "已认领路线（1）".equals(text(community, R.id.tv_picked_count)));
        ((RadioButton) community.findViewById(R.id.more_route_rb)).setChecked(true);
        // The radio button moves the pager to its second page, index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) community.findViewById(R.id.viewpager)).getCurrentItem());
        waitFor(() -> count(community) == 1);
        tap(firstRow(community));
        Intent claim = started(community, PickCommunityRouteActivity.class);
        // Route ids travel as string extras.
        assertEquals("4", claim.getStringExtra("extra_id"));

        PickCommunityRouteActivity screen = Robolectric.buildActivity(PickCommunityRouteActivity.class, claim).setup().get();
        waitFor(() -> shown(screen, R.id.sv_main));
        assertEquals("外滩夜景漫步", text(screen, R.id.tv_route_title));
        // The suggested price is shown with two decimals and the 元 unit.
        assertEquals("建议价格：120.50元", text(screen, R.id.tv_suggest_price));
        tap(screen.findViewById(R.id.btn_pick));
        // Claiming without a price is refused at once.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_pick_price)).setText("150");
        tap(screen.findViewById(R.id.et_see_you_time));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The time dialog's confirm fills the time field, and that text is kept to compare with
        // what the server stores.
        String time = text(screen, R.id.et_see_you_time);
        tap(screen.findViewById(R.id.btn_pick));
        waitFor(screen::isFinishing);
        assertEquals("150", store().find("picks", "route_id", "4").get("price").getAsString());
        assertEquals(time, store().find("picks", "route_id", "4").get("time").getAsString());
        // The claimed count on the community screen goes to 2 while the screen stays in front,
        // with no pause and resume.
        waitFor(() -> "已认领路线（2）".equals(text(community, R.id.tv_picked_count)));

        controller.pause().resume();
        // After the resume, the more-routes list reloads and shows its empty hint.
        waitFor(() -> shown(community, R.id.empty_hint_view) && count(community) == 0);
        tap(community.findViewById(R.id.tv_picked_count));
        started(community, PickedRouteListActivity.class);

        PickCommunityRouteActivity missing = start(PickCommunityRouteActivity.class, "extra_id", "999");
        waitFor(() -> "网络繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown route the busy toast shows and the loading progress stays up.
        assertTrue(shown(missing, R.id.loading_progress));

        PickCommunityRouteActivity again = start(PickCommunityRouteActivity.class, "extra_id", "4");
        waitFor(() -> shown(again, R.id.sv_main));
        ((EditText) again.findViewById(R.id.et_pick_price)).setText("150");
        ((EditText) again.findViewById(R.id.et_see_you_time)).setText("9:30");
        tap(again.findViewById(R.id.btn_pick));
        // A second claim of route 4 is refused with this server message; the screen stays open and
        // the stored price is still 150.
        waitFor(() -> "图片发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("150", store().find("picks", "route_id", "4").get("price").getAsString());
    }

    /** In the guide filter as a user: zone and language by position (-1 none), gender, start and end y-m-d; confirmed. */
    private static Intent filter(int zone, int language, int gender, int... dates) {
        GuiderListFilterActivity screen = open(GuiderListFilterActivity.class);
        // Both pickers show the 不限 hint once their options have loaded, so choices are made only
        // after that.
        waitFor(() -> "不限".equals(((TextView) screen.findViewById(R.id.bussiness_tv)).getHint().toString())
                && "不限".equals(((TextView) screen.findViewById(R.id.language_tv)).getHint().toString()));
        // Each pair holds a view id and the position to choose, and a negative position skips that
        // picker.
        int[][] picks = {{R.id.bussiness_tv, zone}, {R.id.language_tv, language}};
        for (int[] pick : picks) {
            if (pick[1] >= 0) {
                // The tap opens a dialog whose body's first child is the option list, and the
                // position is passed both as the item position and as its id.
                tap(screen.findViewById(pick[0]));
                ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body)).getChildAt(0))
                        .performItemClick(null, pick[1], pick[1]);
            }
        }
        ((RadioGroup) screen.findViewById(R.id.gender_rg)).check(gender);
        // Dates come in triples of year, month and day; triple i/3 goes first to the start row,
        // then to the end row, so at most two triples fit.
        int[] rows = {R.id.start_date_tv, R.id.end_date_tv};
        for (int i = 0; i < dates.length; i += 3) {
            tap(screen.findViewById(rows[i / 3]));
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, hence the minus one: 2016, 5, 1 sets month 4, and
            // the row must then read 2016-05-01.
            picker.updateDate(dates[i], dates[i + 1] - 1, dates[i + 2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the dialog's date callback write the row before it is compared.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.format("%d-%02d-%02d", dates[i], dates[i + 1], dates[i + 2]), text(screen, rows[i / 3]));
        }
        screen.findViewById(R.id.action_bar_right_text).performClick();
        // Confirming sets RESULT_OK, and the choices travel in the result intent under
        // "extra_filter".
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void guideFilterChoicesRestrictTheGuideResults() {
        // The new guide is built from the first stored user with uid, name and gender replaced, so
        // it takes that user's other fields.
        JsonObject guide = store().snapshot().getAsJsonArray("users").get(0).getAsJsonObject();
        guide.addProperty("uid", 10005);
        guide.addProperty("name", "赵导游");
        guide.addProperty("gender", 2);
        store().add("users", guide);
        SearchGRResultActivity screen = search("北京");
        waitFor(() -> count(screen) == 1);
        screen.findViewById(R.id.action_bar_right_text).performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GuiderListFilterActivity.class.getName(), open.getComponent().getClassName());

        // Zone position 0 and language position 1 resolve to 故宫 and 英语, male resolves to gender 1,
        // and the dates span 2016-05-01 to 2016-05-03.
        Intent chosen = filter(0, 1, R.id.male, 2016, 5, 1, 2016, 5, 3);
        GuiderListFilterActivity.Filter choice = (GuiderListFilterActivity.Filter) chosen.getSerializableExtra("extra_filter");
        assertEquals("故宫 英语 1", choice.zone + " " + choice.language + " " + choice.gender);
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, chosen);
        // Receiving the filter switches the results to the guide tab.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_result_guide)).isChecked());
        // No guide matches these choices, so only the empty hint shows.
        waitFor(() -> shown(screen, R.id.empty_hint_view));

        // A second filter with only the female gender leaves the new guide, whose gender is 2, as
        // the single row.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, filter(-1, -1, R.id.female));
        waitFor(() -> count(screen) == 1 && "赵导游".equals(text(firstRow(screen), R.id.tv_guide_name)));
    }
}
