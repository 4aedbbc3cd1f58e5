package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.widget.ActionBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The routes group's jobs: route lists, search, guide filter, claimed routes, route community. */
public class RoutesJobsTest extends ServerTestBase {

    /** The double-tap guard remembers the last tap across tests, whose clocks start anew. */
    @Before
    public void forgetLastTap() throws ReflectiveOperationException {
        Field last = com.cyberia.tourDidi.util.ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(condition, 10000));
    }

    /** A tap after the double-tap guard's interval. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    /** A pull from the start or the end: the list's own refresh listener is told, as at the end of the gesture. */
    @SuppressWarnings("unchecked")
    static void pull(View view, PullToRefreshBase.Mode mode) {
        try {
            Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            current.setAccessible(true);
            current.set(view, mode);
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener<RecyclerView>) listener.get(view)).onRefresh((PullToRefreshBase<RecyclerView>) view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's rows, laid out. */
    static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static Intent started(Activity activity, Class<?> cls) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void addRoute(int id, String title, int type, String label) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("uid", 10001);
        row.addProperty("title", title);
        row.addProperty("city", "beijing");
        row.addProperty("price", "99");
        row.addProperty("discountPrice", "80");
        row.addProperty("activityType", 1);
        row.addProperty("status", 1);
        row.addProperty("type", type);
        JsonArray labels = new JsonArray();
        labels.add(label);
        row.add("label", labels);
        row.add("scenics", new JsonArray());
        store().add("routes", row);
    }

    @Test
    public void routeListPagesRefreshesAndOpensRouteAndGuide() {
        for (int i = 0; i < 12; i++) {
            addRoute(100 + i, "亲子路线" + i, 5, "亲子");
        }
        addRoute(200, "别的分类", 6, "美食");
        HomeMiddleModel entry = new HomeMiddleModel();
        entry.setName("亲子游");
        entry.setType(5);
        RouteListActivity screen = Robolectric.buildActivity(RouteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouteListActivity.class).putExtra("home_route_list", entry)).setup().get();
        assertEquals("亲子游", ((ActionBar) screen.findViewById(R.id.action_bar)).getTitleView().getText().toString());
        waitFor(() -> count(screen) == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.loading_progress).getVisibility());

        View pullView = screen.findViewById(R.id.pulltorefresh_twowayview);
        pull(pullView, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> count(screen) == 12);
        pull(pullView, PullToRefreshBase.Mode.PULL_FROM_START);
        waitFor(() -> count(screen) == 10);

        View row = rows(screen).getChildAt(0);
        assertEquals("亲子路线0", ((TextView) row.findViewById(R.id.tv_route_title)).getText().toString());
        tap(row);
        Intent detail = started(screen, RouteDetailForWebActivity.class);
        assertEquals(100, detail.getIntExtra("extra_route_id", 0));
        assertEquals("80", detail.getStringExtra("extra_route_discount"));
        assertEquals(10001, detail.getIntExtra("extra_guider_id", 0));
        tap(row.findViewById(R.id.riv_guide_avatar));
        assertEquals(10001, started(screen, GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));
    }

    @Test
    public void searchShowsHotTagsClearsAndSearchesKeywordOrTag() {
        addRoute(100, "胡同美食之旅", 5, "美食");
        SearchGuideOrRouteActivity search = Robolectric.buildActivity(SearchGuideOrRouteActivity.class).setup().get();
        android.view.ViewGroup tags = search.findViewById(R.id.wv_search_tag);
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals("美食", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag_name)).getText().toString());

        EditText input = search.findViewById(R.id.et_search_context);
        View clear = search.findViewById(R.id.btn_delete_content);
        input.setText("  ");
        assertEquals(View.VISIBLE, clear.getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        input.setText(" 故宫 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("故宫", started(search, SearchGRResultActivity.class).getStringExtra(SearchGRResultActivity.SEARCH_KEY));
        tags.getChildAt(0).performClick();
        assertEquals("美食", started(search, SearchGRResultActivity.class).getStringExtra(SearchGRResultActivity.SEARCH_KEY));
        search.findViewById(R.id.btn_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    private static SearchGRResultActivity results(String key) {
        return Robolectric.buildActivity(SearchGRResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchGRResultActivity.class).putExtra(SearchGRResultActivity.SEARCH_KEY, key)).setup().get();
    }

    @Test
    public void searchResultsPageRoutesSwitchToGuidesAndShowEmptyAndReload() {
        for (int i = 0; i < 12; i++) {
            addRoute(100 + i, "路线" + i, 5, "美食");
        }
        SearchGRResultActivity screen = results("美食");
        waitFor(() -> count(screen) == 10);
        View pullView = screen.findViewById(R.id.pulltorefresh_twowayview);
        assertEquals(View.VISIBLE, pullView.getVisibility());
        pull(pullView, PullToRefreshBase.Mode.PULL_FROM_END);
        waitFor(() -> count(screen) == 12);
        pull(pullView, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        ((android.widget.RadioButton) screen.findViewById(R.id.rb_result_guide)).setChecked(true);
        waitFor(() -> count(screen) == 1);
        tap(rows(screen).getChildAt(0));
        assertEquals(10001, started(screen, GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));
        ((android.widget.RadioButton) screen.findViewById(R.id.rb_result_route)).setChecked(true);
        assertEquals(12, count(screen));

        SearchGRResultActivity none = results("没有这样的路线");
        waitFor(() -> none.findViewById(R.id.empty_hint_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.pulltorefresh_twowayview).getVisibility());

        String server = System.getProperty("tourdidi.server");
        System.setProperty("tourdidi.server", "http://localhost:1");
        SearchGRResultActivity failed;
        try {
            failed = results("美食");
            waitFor(() -> failed.findViewById(R.id.reload_view).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("tourdidi.server", server);
        }
        failed.findViewById(R.id.reload_view).performClick();
        waitFor(() -> count(failed) == 10 && failed.findViewById(R.id.pulltorefresh_twowayview).getVisibility() == View.VISIBLE);
    }

    private static JsonObject pick(int routeId) {
        for (com.google.gson.JsonElement row : store().snapshot().getAsJsonArray("picks")) {
            if (row.getAsJsonObject().get("route_id").getAsInt() == routeId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void claimedRoutesGoOfflineKeepSameStateAndDropAfterConfirm() {
        signIn("13800000001", "guide123");
        PickedRouteListActivity screen = Robolectric.buildActivity(PickedRouteListActivity.class).setup().get();
        waitFor(() -> count(screen) == 1);
        assertEquals("已认领路线", ((ActionBar) screen.findViewById(R.id.action_bar)).getTitleView().getText().toString());
        View row = rows(screen).getChildAt(0);
        assertEquals("颐和园经典半日游", ((TextView) row.findViewById(R.id.tv_route_title)).getText().toString());
        assertEquals("上线", ((TextView) row.findViewById(R.id.tv_route_status)).getText().toString());
        tap(row);
        assertEquals(3, started(screen, RouteDetailForWebActivity.class).getIntExtra("extra_route_id", 0));

        tap(row.findViewById(R.id.btn_manage));
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_online).performClick();
        assertEquals("路线已是该状态，无需修改", ShadowToast.getTextOfLatestToast());
        popup.findViewById(R.id.tv_offline).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> pick(3).get("showStatus").getAsInt() == 0);
        waitFor(() -> "下线".equals(((TextView) rows(screen).getChildAt(0).findViewById(R.id.tv_route_status)).getText().toString()));

        tap(rows(screen).getChildAt(0).findViewById(R.id.btn_manage));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_drop).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消认领这条路线吗？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> pick(3).has("dropped") && count(screen) == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_hint_view).getVisibility());

        tap(rows(screen).getRootView().findViewById(R.id.action_bar_left));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void communityTabsClaimARouteAndTheClaimedCountFollows() {
        signIn("13800000001", "guide123");
        org.robolectric.android.controller.ActivityController<RouteCommunityActivity> controller =
                Robolectric.buildActivity(RouteCommunityActivity.class).setup();
        RouteCommunityActivity community = controller.get();
        TextView count = community.findViewById(R.id.tv_picked_count);
        waitFor(() -> "已认领路线（1）".equals(count.getText().toString()));
        android.support.v4.view.ViewPager pager = community.findViewById(R.id.viewpager);
        ((android.widget.RadioButton) community.findViewById(R.id.more_route_rb)).setChecked(true);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> count(community) == 1);
        tap(rows(community).getChildAt(0));
        Intent claim = started(community, PickCommunityRouteActivity.class);
        assertEquals("4", claim.getStringExtra("extra_id"));

        PickCommunityRouteActivity screen = Robolectric.buildActivity(PickCommunityRouteActivity.class, claim).setup().get();
        waitFor(() -> screen.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        assertEquals("外滩夜景漫步", ((TextView) screen.findViewById(R.id.tv_route_title)).getText().toString());
        assertEquals("建议价格：120.50元", ((TextView) screen.findViewById(R.id.tv_suggest_price)).getText().toString());
        tap(screen.findViewById(R.id.btn_pick));
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_pick_price)).setText("150");
        tap(screen.findViewById(R.id.et_see_you_time));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        String time = ((EditText) screen.findViewById(R.id.et_see_you_time)).getText().toString();
        assertTrue(time.matches("\\d+:\\d\\d"));
        tap(screen.findViewById(R.id.btn_pick));
        waitFor(screen::isFinishing);
        assertEquals("150", pick(4).get("price").getAsString());
        assertEquals(time, pick(4).get("time").getAsString());
        waitFor(() -> "已认领路线（2）".equals(count.getText().toString()));

        controller.pause().resume();
        waitFor(() -> community.findViewById(R.id.empty_hint_view).getVisibility() == View.VISIBLE && count(community) == 0);
        tap(count);
        started(community, PickedRouteListActivity.class);
    }

    @Test
    public void claimScreenShowsNetworkBusyAndPostFailure() {
        signIn("13800000001", "guide123");
        PickCommunityRouteActivity missing = Robolectric.buildActivity(PickCommunityRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickCommunityRouteActivity.class).putExtra("extra_id", "999")).setup().get();
        waitFor(() -> "网络繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.loading_progress).getVisibility());

        PickCommunityRouteActivity again = Robolectric.buildActivity(PickCommunityRouteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickCommunityRouteActivity.class).putExtra("extra_id", "3")).setup().get();
        waitFor(() -> again.findViewById(R.id.sv_main).getVisibility() == View.VISIBLE);
        ((EditText) again.findViewById(R.id.et_pick_price)).setText("150");
        ((EditText) again.findViewById(R.id.et_see_you_time)).setText("9:30");
        tap(again.findViewById(R.id.btn_pick));
        waitFor(() -> "图片发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals("220", pick(3).get("price").getAsString());
    }

    /** Chooses in the guide filter as a user: zone and language by position, gender, dates; then confirms. */
    private static Intent filter(Integer zone, Integer language, int gender, String start, String end) {
        GuiderListFilterActivity screen = Robolectric.buildActivity(GuiderListFilterActivity.class).setup().get();
        TextView zoneTv = screen.findViewById(R.id.bussiness_tv);
        waitFor(() -> "不限".equals(zoneTv.getHint().toString())
                && "不限".equals(((TextView) screen.findViewById(R.id.language_tv)).getHint().toString()));
        int[] rows = {R.id.bussiness_tv, R.id.language_tv};
        Integer[] picks = {zone, language};
        for (int i = 0; i < 2; i++) {
            if (picks[i] != null) {
                tap(screen.findViewById(rows[i]));
                android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.dialog_body)).getChildAt(0);
                list.performItemClick(null, picks[i], picks[i]);
            }
        }
        ((android.widget.RadioGroup) screen.findViewById(R.id.gender_rg)).check(gender);
        String[] dates = {start, end};
        int[] dateRows = {R.id.start_date_tv, R.id.end_date_tv};
        for (int i = 0; i < 2; i++) {
            if (dates[i] != null) {
                tap(screen.findViewById(dateRows[i]));
                android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
                String[] ymd = dates[i].split("-");
                picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(dates[i], ((TextView) screen.findViewById(dateRows[i])).getText().toString());
            }
        }
        screen.findViewById(R.id.action_bar_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    @Test
    public void guideFilterChoicesRestrictTheGuideResults() {
        JsonObject guide = store().snapshot().getAsJsonArray("users").get(0).getAsJsonObject();
        guide.addProperty("uid", 10005);
        guide.addProperty("name", "赵导游");
        guide.addProperty("phone", "13800000005");
        guide.addProperty("gender", 2);
        guide.addProperty("language", "中文,日语");
        store().add("users", guide);
        SearchGRResultActivity screen = results("北京");
        waitFor(() -> count(screen) == 1);
        screen.findViewById(R.id.action_bar_right_text).performClick();
        assertEquals(GuiderListFilterActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Intent chosen = filter(0, 1, R.id.male, "2016-05-01", "2016-05-03");
        GuiderListFilterActivity.Filter choice = (GuiderListFilterActivity.Filter) chosen.getSerializableExtra(GuiderListFilterActivity.EXTRA_FILTER);
        assertEquals("故宫", choice.zone);
        assertEquals("英语", choice.language);
        assertEquals(1, choice.gender);
        shadowOf(screen).receiveResult(new Intent(screen, GuiderListFilterActivity.class), Activity.RESULT_OK, chosen);
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.rb_result_guide)).isChecked());
        waitFor(() -> screen.findViewById(R.id.empty_hint_view).getVisibility() == View.VISIBLE);

        shadowOf(screen).receiveResult(new Intent(screen, GuiderListFilterActivity.class), Activity.RESULT_OK,
                filter(0, 1, R.id.male, "2016-05-02", "2016-05-03"));
        waitFor(() -> count(screen) == 1 && screen.findViewById(R.id.pulltorefresh_twowayview).getVisibility() == View.VISIBLE);
        shadowOf(screen).receiveResult(new Intent(screen, GuiderListFilterActivity.class), Activity.RESULT_OK,
                filter(null, null, R.id.female, null, null));
        waitFor(() -> count(screen) == 1 && "赵导游".equals(((TextView) rows(screen).getChildAt(0).findViewById(R.id.tv_guide_name)).getText().toString()));
    }
}
