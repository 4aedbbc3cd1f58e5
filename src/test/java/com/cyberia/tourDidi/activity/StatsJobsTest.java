/*
 * Runs the comment and statistics flows end to end against the store: a tourist rating order 2,
 * the guide's comment list paged by pull-to-refresh, adding a comment with a photo, and the
 * guide's order statistics. pull reaches into PullToRefreshBase's private listener fields to fire
 * a refresh without a gesture. click moves the system clock one second before each tap, so
 * repeated taps on one button are not dropped. RecyclerView rows are measured and laid out by hand
 * before they are read, because child views only exist after a layout.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.fragment.BannerFragment;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.Image;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyberia.tourDidi.widget.RatingBarView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The stats_comments group's jobs: rate an order, comment lists, write a comment, order statistics. */
public class StatsJobsTest extends ServerTestBase {

    /** A click after the double-click guard's interval. */
    private static void click(View view) {
        // One second is beyond the guard's interval, so two taps on the same button in a row both
        // count.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** What the pull gesture ends in: the view's own refresh listener is told (down or up). */
    @SuppressWarnings("unchecked")
    static void pull(Activity activity, boolean down) throws Exception {
        PullToRefreshBase<RecyclerView> view = (PullToRefreshBase<RecyclerView>) activity.findViewById(R.id.pulltorefresh_twowayview);
        // The view holds either a single listener or a two-way listener. The single one has one
        // refresh for both directions, so down only matters for the two-way one.
        Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        one.setAccessible(true);
        two.setAccessible(true);
        if (one.get(view) != null) {
            ((PullToRefreshBase.OnRefreshListener<RecyclerView>) one.get(view)).onRefresh(view);
        } else if (down) {
            ((PullToRefreshBase.OnRefreshListener2<RecyclerView>) two.get(view)).onPullDownToRefresh(view);
        } else {
            ((PullToRefreshBase.OnRefreshListener2<RecyclerView>) two.get(view)).onPullUpToRefresh(view);
        }
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    /** The tourist opens order 2 (waiting for a comment) from the order list, then its rate button. */
    private static OrderCommentActivity openOrderComment() {
        Activity orders = Robolectric.buildActivity(MyGuideActivity.class).setup().get();
        // The tourist's order list shows three rows, and row 1 is order 2.
        assertTrue(idleUntil(() -> list(orders).getChildCount() == 3, 10000));
        list(orders).getChildAt(1).performClick();
        VisitorOrderDetailActivity detail = Robolectric.buildActivity(VisitorOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        View rate = detail.findViewById(R.id.btn_order_comment);
        // The rate button only becomes visible after the order detail has loaded.
        assertTrue(idleUntil(() -> rate.getVisibility() == View.VISIBLE, 10000));
        rate.performClick();
        // The rate button starts the comment screen for a result, and that intent, carrying the
        // order, builds the screen.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
    }

    @Test
    public void touristRatesFinishedOrderOnce() {
        signIn("13800000002", "tourist123");
        OrderCommentActivity screen = openOrderComment();
        assertEquals("故宫深度一日游", text(screen.getWindow().getDecorView(), R.id.tv_order_comment_route_name));
        // Empty content is refused with comment_content_empty.
        click(screen.findViewById(R.id.btn_order_comment_submit));
        assertTrue(toastIs(screen.getString(R.string.comment_content_empty)));

        // Checking show-to-guide switches the submit label to tell_guide, and the stored row then
        // has hidden 0.
        screen.findViewById(R.id.cb_order_comment_show_to_guide).performClick();
        assertEquals(screen.getString(R.string.tell_guide), text(screen.getWindow().getDecorView(), R.id.btn_order_comment_submit));
        ((ViewGroup) screen.findViewById(R.id.rb_order_route_star)).getChildAt(2).performClick();
        // Tapping the third star child sets the route rating to 3.
        assertEquals(3, ((RatingBarView) screen.findViewById(R.id.rb_order_route_star)).getRating());
        ((EditText) screen.findViewById(R.id.et_order_comment_content)).setText(" 讲解很好 ");
        // The content has spaces on both sides, and the stored text has them trimmed.
        click(screen.findViewById(R.id.btn_order_comment_submit));
        assertTrue(idleUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(toastIs(screen.getString(R.string.comment_success)));
        JsonObject row = store().find("comments", "order_id", "2");
        assertEquals("讲解很好", row.get("content").getAsString());
        assertEquals(3, row.get("route_score").getAsInt());
        assertEquals(4, row.get("star").getAsInt());
        assertEquals(0, row.get("hidden").getAsInt());
        assertEquals(10001, row.get("guider_uid").getAsInt());
        // After the comment, the order's status becomes 13, and the row's guider_uid is guide
        // 10001.
        assertEquals(13, store().find("orders", "id", "2").get("status").getAsInt());

        // Reusing the same intent reopens the comment screen for order 2. A second comment is
        // refused with comment_error, the screen stays, and order 2 still has one comment row.
        OrderCommentActivity again = Robolectric.buildActivity(OrderCommentActivity.class, screen.getIntent()).setup().get();
        ((EditText) again.findViewById(R.id.et_order_comment_content)).setText("再评一次");
        click(again.findViewById(R.id.btn_order_comment_submit));
        assertTrue(idleUntil(() -> toastIs(again.getString(R.string.comment_error)), 10000));
        assertFalse(again.isFinishing());
        assertEquals(1, store().where("comments", "order_id", "2").size());
    }

    /**
     * Rows i = 1..count all belong to guide 10001. The day cycles through i % 9 + 1 (i = 11 gives
     * 2016-06-03), and star cycles through i % 5 + 1 (i = 11 gives 2).
     */
    private static void addComments(int count) {
        for (int i = 1; i <= count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("guider_uid", 10001);
            row.addProperty("nickname", "游客" + i);
            row.addProperty("avatar", "avatar10002.png");
            row.addProperty("content", "评价" + i);
            row.addProperty("create_time", "2016-06-0" + (i % 9 + 1) + " 10:00");
            row.addProperty("star", i % 5 + 1);
            store().add("comments", row);
        }
    }

    private static GuiderCommentListActivity openList(String bridgeJson) {
        // A bare activity hosts the JS bridge. turn_app with type 8 and a guide id starts the
        // comment list, and that intent builds the screen.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new GuideJavaScriptInterFace(page).turn_app(bridgeJson);
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(GuiderCommentListActivity.class, intent).setup().get();
    }

    @Test
    public void guiderCommentsPageNewestFirstEmptyAndError() throws Exception {
        // The list holds 12 comments for guide 10001, and the comment with id 1 has its avatar
        // removed.
        addComments(11);
        store().find("comments", "id", "1").remove("avatar");
        GuiderCommentListActivity screen = openList("{\"type\":8,\"params\":{\"id\":\"10001\"}}");
        // The first page holds 10 rows with the newest first, so the top row is 游客11.
        assertTrue(idleUntil(() -> list(screen).getAdapter().getItemCount() == 10, 10000));
        assertEquals(View.GONE, screen.findViewById(R.id.loading_progress).getVisibility());
        RecyclerView rows = list(screen);
        // measure(0, 0) is unspecified, and a 4000-tall layout binds enough rows for getChildAt(0)
        // to be the first item.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        View first = rows.getChildAt(0);
        assertEquals("游客11", text(first, R.id.comment_item_name));
        assertEquals("评价11", text(first, R.id.comment_item_content));

        // Pulling up fetches the next page, bringing the count to 12.
        pull(screen, false);
        assertTrue(idleUntil(() -> list(screen).getAdapter().getItemCount() == 12, 10000));
        // Scrolled to the oldest comment, whose writer has no avatar, a reused row shows the hint.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        rows.measure(width, height);
        rows.layout(0, 0, 480, 300);
        ImageView avatar = rows.getChildAt(0).findViewById(R.id.comment_iv_avatat);
        // Waits until the first row's avatar holds a loaded image. When that row is reused for the
        // oldest comment, an image left over from binding would otherwise still be showing.
        assertTrue(idleUntil(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == 16, 10000));
        // At 300 tall only a few rows are bound, so scrolling to position 11 reuses earlier row
        // views.
        rows.scrollToPosition(11);
        rows.measure(width, height);
        rows.layout(0, 0, 480, 300);
        View oldest = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("王小游", text(oldest, R.id.comment_item_name));
        Drawable shown = ((ImageView) oldest.findViewById(R.id.comment_iv_avatat)).getDrawable();
        // Matching bg_banner_hint's width shows the missing avatar fell back to the hint drawable.
        assertEquals(screen.getDrawable(R.drawable.bg_banner_hint).getIntrinsicWidth(), shown.getIntrinsicWidth());
        // A further page that comes back empty keeps the comments shown.
        pull(screen, false);
        // There is nothing to poll for here, so a fixed 1 s idle lets the empty reply arrive
        // before the checks.
        idleUntil(() -> false, 1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pulltorefresh_twowayview).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_hint_view).getVisibility());

        // A route id with no comments shows empty_hint_view and hides the list.
        Intent routeIntent = new Intent().putExtra("extra_route_id", 2);
        GuiderCommentListActivity route = Robolectric.buildActivity(GuiderCommentListActivity.class, routeIntent).setup().get();
        assertTrue(idleUntil(() -> route.findViewById(R.id.empty_hint_view).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, route.findViewById(R.id.pulltorefresh_twowayview).getVisibility());

        // For unknown guide 99999, the toast shows and the progress is still hidden.
        GuiderCommentListActivity unknown = openList("{\"type\":8,\"params\":{\"id\":\"99999\"}}");
        assertTrue(idleUntil(() -> toastIs("导游不存在"), 10000));
        assertEquals(View.GONE, unknown.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void commentWithImageIsPostedAfterConfirmAndListed() throws Exception {
        GuiderCommentListActivity list = openList("{\"type\":8,\"params\":{\"id\":\"10001\"}}");
        // One comment exists for guide 10001 before anything is added.
        assertTrue(idleUntil(() -> list(list).getAdapter().getItemCount() == 1, 10000));
        click(list.findViewById(R.id.action_bar_right_text));
        // The add button starts the add screen for a result and passes guide id 10001.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(10001, open.getIntExtra("extra_guider_id", 0));
        GuiderAddCommentActivityGuide screen = Robolectric.buildActivity(GuiderAddCommentActivityGuide.class, open).setup().get();

        click(screen.findViewById(R.id.action_bar_right_text));
        assertTrue(toastIs(screen.getString(R.string.comment_content_empty)));
        ((EditText) screen.findViewById(R.id.et_add_comment_content)).setText("导游很专业");
        // The post only happens after the confirm dialog. Signed out, the server refuses it, the
        // toast shows its message, and the screen stays.
        click(screen.findViewById(R.id.action_bar_right_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(idleUntil(() -> toastIs("请先登录"), 10000));
        assertFalse(screen.isFinishing());

        click(screen.findViewById(R.id.tv_add_comment_image));
        // The picker is asked for at most 3 images.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.cyberia.tourDidi.activity.GuidePhotoMutilSelectActivity", pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("extra_pick_image_count", 0));
        File photo = File.createTempFile("comment", ".png");
        // The file is 7 bytes, and the stored image length of 7 checks that the upload kept every
        // byte.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Image image = new Image();
        image.imagePath = Uri.fromFile(photo);
        ArrayList<Image> picked = new ArrayList<Image>();
        picked.add(image);
        // Picked images come back as a parcelable list under extra_image_data, and one thumbnail
        // is added to the images row.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_image_data", picked));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_add_comment_images)).getChildCount());

        // After signing in, the same post goes through, and the nickname comes from the signed-in
        // guide.
        signIn("13800000001", "guide123");
        click(screen.findViewById(R.id.action_bar_right_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(idleUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JsonObject row = store().find("comments", "content", "导游很专业");
        assertEquals("李向导", row.get("nickname").getAsString());
        assertEquals(10001, row.get("guider_uid").getAsInt());
        String key = row.getAsJsonArray("images").get(0).getAsString();
        assertEquals(7, store().file(key).length);

        // Delivering RESULT_OK to the list makes it reload, now showing 2 comments.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> list(list).getAdapter().getItemCount() == 2, 10000));
    }

    @Test
    public void statisticsFromMeTabSumServedOrdersAndRefresh() throws Exception {
        // Signed out, the statistics load fails with route_loading_error.
        OrderStatisticsActivity signedOut = Robolectric.buildActivity(OrderStatisticsActivity.class).setup().get();
        assertTrue(idleUntil(() -> toastIs(signedOut.getString(R.string.route_loading_error)), 10000));

        signIn("13800000001", "guide123");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, new BannerFragment()).commitNow();
        click(main.findViewById(R.id.tv_my_statistics));
        Intent open = shadowOf(main).getNextStartedActivity();
        OrderStatisticsActivity screen = Robolectric.buildActivity(OrderStatisticsActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // The totals show 2 orders and ¥450.5. The list has one row per month, and row 1 shows
        // ¥300.
        assertTrue(idleUntil(() -> "2单".equals(text(root, R.id.tv_statistics_order_num)), 10000));
        assertEquals("¥450.5", text(root, R.id.tv_statistics_amount));
        assertTrue(idleUntil(() -> list(screen).getAdapter().getItemCount() == 2, 10000));
        RecyclerView rows = list(screen);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals("2016-06", text(rows.getChildAt(0), R.id.tv_statistics_date));
        assertEquals("¥300", text(rows.getChildAt(1), R.id.tv_statistics_amount));

        // Setting order 1's status to 13 changes what the statistics count on the next reload.
        store().find("orders", "id", "1").addProperty("status", 13);
        // Pulling up leaves row 1 at ¥300 after a fixed 300 ms idle. Only pulling down reloads it
        // to 2 orders and ¥900.
        pull(screen, false);
        idleUntil(() -> false, 300);
        assertEquals("¥300", text(rows.getChildAt(1), R.id.tv_statistics_amount));
        pull(screen, true);
        // The rows are measured and laid out on every poll, because the reloaded data only reaches
        // child views after a layout.
        assertTrue(idleUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 2000);
            return "2单".equals(text(rows.getChildAt(1), R.id.tv_statistics_order_num));
        }, 10000));
        assertEquals("¥900", text(rows.getChildAt(1), R.id.tv_statistics_amount));
    }
}
