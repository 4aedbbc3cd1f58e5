/*
 * Runs the order flows end to end against the test server through Robolectric. The flows are:
 * booking a route from the calendar web page with a voucher and waiting for payment, booking a
 * guide by time span past local and server checks, a guide accepting and finishing an order, and a
 * traveller cancelling with a reason. Screens are chained by taking each intent the previous
 * screen started from its shadow and building the next activity from it; results go back through
 * receiveResult. Between steps the test changes server rows directly in the store, for example an
 * order's status, and then makes the screen reload. Every click and wait advances the main
 * looper's clock, so delayed work runs and clicks are spaced apart.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.GuiderVoucher;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.widget.TimeWheelDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** The orders group's jobs: booking a route, booking a guide by time span, order details, cancelling. */
public class OrdersJobsTest extends ServerTestBase {

    /**
     * Each poll first advances the main looper by 100 ms, so posted delays and timers run while
     * the test waits. The test fails if the condition is still false at the 10000 limit.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 10000));
    }

    /**
     * Advancing 600 ms first runs pending delayed work and spaces this click from the previous
     * one, so back-to-back clicks are not dropped as repeats.
     */
    private static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    /**
     * The store's find takes the id as a string.
     */
    private static JsonObject order(int id) {
        return store().find("orders", "id", String.valueOf(id));
    }

    /**
     * Searches depth first, parent before children: it returns root if root matches, otherwise the
     * first match in child order, or null if nothing matches. The instanceof check in the loop
     * condition keeps leaf views from being cast.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the bottom tips window (GuideBaseActivity.showTips). */
    private static String tip() {
        // Takes the first showing dialog that has a tv_content view. When none is showing it
        // returns null, so an assertion against the expected text fails instead of throwing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_content) != null) {
                return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Confirms whichever dialog was shown last, through its dialog_confirm button.
     */
    private static void confirmLatestDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
    }

    @Test
    public void routeBookingFromCalendarWithCouponCreatesOrderAndWaitsForPayment() throws Exception {
        signIn("13800000002", "tourist123");
        String url = System.getProperty("tourdidi.server") + "/routes/1/calendar";
        // Reads the calendar page straight from the server first, so the test knows the date and
        // the 20 free places used below are offered.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("2027-05-01 余20位"));
        }
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent()
                .putExtra("extra_route_id", 1).putExtra("extra_route_title", "故宫深度一日游")).setup().get();
        WebView web = calendar.findViewById(R.id.webview);
        // The calendar screen must load that same URL and expose its bridge to the page under the
        // name guide.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        GuideJavaScriptInterFace bridge = (GuideJavaScriptInterFace) shadowOf(web).getJavascriptInterface("guide");
        // A type 5 call picks 2 people on 2027-05-01 at 300 each and starts the order form, so the
        // total is 2 × 300 = 600元.
        bridge.turn_app("{\"type\":5,\"params\":{\"number\":\"2\",\"calendar\":\"2027-05-01\",\"price\":\"300\"}}");
        ActivityController<OrderSettingActivity> opened = Robolectric.buildActivity(OrderSettingActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup();
        OrderSettingActivity form = opened.get();
        assertEquals("600元", text(form, R.id.total_price));
        // The calendar picks again for the open form: the new count stays.
        bridge.turn_app("{\"type\":5,\"params\":{\"number\":\"3\",\"calendar\":\"2027-05-01\",\"price\":\"300\"}}");
        // The second pick reaches the form that is already open through newIntent, and the form
        // must take the new count: 3 × 300 = 900元.
        opened.newIntent(shadowOf(calendar).getNextStartedActivity());
        assertEquals("3", form.peopleNumberWidget.getValue());
        assertEquals("900元", text(form, R.id.total_price));

        click(form.appointBtn);
        // Without a contact name, the appointment is refused before any request.
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
        form.nameEt.setText("王小游");
        form.phoneEt.setText("13800000002");
        click(form.coupon);
        org.robolectric.shadows.ShadowActivity.IntentForResult voucher = shadowOf(form).getNextStartedActivityForResult();
        // Also removes the same start from the plain started queue, so the later peek sees only
        // the payment screen.
        shadowOf(form).getNextStartedActivity();
        assertEquals(GuiderVouchersListActivity.class.getName(), voucher.intent.getComponent().getClassName());
        GuiderVoucher thirty = new GuiderVoucher();
        thirty.id = 4;
        thirty.price = "30";
        // Returning voucher 4, worth 30, with result code 1 takes it off the total: 900 − 30 =
        // 870元.
        shadowOf(form).receiveResult(voucher.intent, 1, new Intent().putExtra("VoucherObj", thirty));
        assertEquals("870元", text(form, R.id.total_price));
        click(form.appointBtn);
        // Appointing creates the order on the server and starts the payment screen with the order
        // id as TRADE_NO.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        JsonObject created = order(Integer.parseInt(pay.getStringExtra("TRADE_NO")));
        // The stored price is 87000, which is 870 × 100, for 3 people, and voucher 4 is marked as
        // used.
        assertEquals("87000", created.get("act_price").getAsString());
        assertEquals(3, created.get("people").getAsInt());
        assertTrue(store().find("vouchers", "id", "4").has("used"));

        OrderWaitPayActivity waiting = Robolectric.buildActivity(OrderWaitPayActivity.class, pay).setup().get();
        // The waiting screen learns of payment only from the server, so paid is set on the stored
        // order row; the screen must then finish with 支付成功.
        created.addProperty("paid", 1);
        waitFor(waiting::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // A form opened with only a route id and a price fetches its own date and people count
        // from the server.
        OrderSettingActivity preload = Robolectric.buildActivity(OrderSettingActivity.class, new Intent()
                .putExtra("extra_route_id", 1).putExtra("extra_route_price", "300")).setup().get();
        waitFor(() -> "2027-05-01".equals(((TextView) preload.departureDateTv.findViewById(R.id.text)).getText().toString()));
        // 17 equals the 20 places the calendar listed minus the 3 just booked.
        assertEquals("17", preload.peopleNumberWidget.getValue());
        // The date row, the parent of departureDateTv, opens the calendar again for the same
        // route.
        click((View) preload.departureDateTv.getParent());
        Intent dates = shadowOf(preload).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), dates.getComponent().getClassName());
        assertEquals(1, dates.getIntExtra("extra_route_id", 0));
    }

    private static void pickTomorrow(GuideAppointmentActivity form, int field, String time) {
        pickDay(form, field, 1, time);
    }

    /** Picks the day at index (0 today) and the time; tomorrow holds a booked span. */
    private static void pickDay(GuideAppointmentActivity form, int field, int index, String time) {
        click(form.findViewById(field));
        // The day list is the first ListView found anywhere inside the dialog body, and index 0 is
        // today.
        ListView days = find(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body), ListView.class);
        days.performItemClick(null, index, index);
        // Tomorrow's dialog must show a line ending with the booked span's end, 13:00, before the
        // day is confirmed.
        if (index == 1) {
            assertTrue(find(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_body), TextView.class).getText().toString()
                    .endsWith(" 13:00已被预约，请选择其他时间"));
        }
        confirmLatestDialog();
        // Confirming the day leaves the time wheel as the newest dialog; its time is set directly
        // and then confirmed.
        TimeWheelDialog wheel = (TimeWheelDialog) ShadowDialog.getLatestDialog();
        wheel.setTime(time);
        confirmLatestDialog();
    }

    @Test
    public void guideBookingByTimeSpanWarnsOfBookedSpanChecksTimesAndOpensTheOrder() {
        signIn("13800000002", "tourist123");
        // The booked spans use tomorrow's real date, because the day list counts from today.
        String day = LocalDate.now().plusDays(1).toString();
        // Copying order 1 gives the blocking booking a complete order row; only its id and times
        // change.
        JsonObject booked = order(1).deepCopy();
        booked.addProperty("id", 7);
        booked.addProperty("start_time", day + " 10:00");
        booked.addProperty("end_time", day + " 13:00");
        store().add("orders", booked);
        GuiderDetailForWebActivity page = Robolectric.buildActivity(GuiderDetailForWebActivity.class,
                new Intent().putExtra("extra_guider_id", 10001)).setup().get();
        // WebJobsTest.bridge with pageCall 6 is expected to start the appointment form, which is
        // then taken from the page's next started intent.
        WebJobsTest.bridge(page.webview, WebJobsTest.pageCall(page.webview, 6));
        GuideAppointmentActivity form = Robolectric.buildActivity(GuideAppointmentActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The guide's name row is checked only after the form has loaded the guide's details from
        // the server.
        waitFor(() -> form.findViewById(R.id.guider_name_tv) != null && text(form, R.id.guider_name_tv).startsWith("李向导"));

        click(form.findViewById(R.id.end_time_date));
        assertEquals("请先设置开始时间", ShadowToast.getTextOfLatestToast());
        pickTomorrow(form, R.id.star_time_date, "11:00");
        // 11:00 falls inside the booked span from 10:00 to 13:00, so this start is refused with a
        // tip.
        assertEquals("10:00至 13:00时间段已经预约！请重新选择时间段！", tip());
        pickTomorrow(form, R.id.star_time_date, "16:00");
        // 16:00 is also refused: the guide's work day ends at 18:00 and a start must be at least 3
        // hours earlier.
        assertEquals("游玩开始时间必须早于街客结束工作时间3个小时！", tip());
        // No span counts from a start that was refused.
        pickTomorrow(form, R.id.end_time_date, "17:00");
        click(form.findViewById(R.id.appointment_btn));
        // With no start accepted, appointing shows the play_time_set_error tip.
        assertEquals(str(R.string.play_time_set_error), tip());
        pickTomorrow(form, R.id.star_time_date, "14:00");
        // With only a start set, the estimate is 300元; then 14:00 to 18:00 gives 400元, which is
        // 100 per hour.
        assertEquals("300元", text(form, R.id.estimast_money));
        pickTomorrow(form, R.id.end_time_date, "18:00");
        assertEquals("400元", text(form, R.id.estimast_money));
        // Over a day, the hours off work (18:00 to 9:00) are not billed: 25 hours bill 10.
        pickDay(form, R.id.end_time_date, 2, "15:00");
        assertEquals("1000元", text(form, R.id.estimast_money));

        // A second booking, 17:00 to 20:00 tomorrow, overlaps the chosen span. It is added after
        // the form's own checks passed, so only the server can refuse it.
        JsonObject clash = booked.deepCopy();
        clash.addProperty("id", 8);
        clash.addProperty("start_time", day + " 17:00");
        clash.addProperty("end_time", day + " 20:00");
        store().add("orders", clash);
        click(form.findViewById(R.id.appointment_btn));
        waitFor(() -> "该时间段已被预约".equals(ShadowToast.getTextOfLatestToast()));
        // Status 6, which the cancel test below ends in, takes the clashing booking out of the
        // server's refusal, so the same form can submit again.
        clash.addProperty("status", 6);
        click(form.findViewById(R.id.appointment_btn));
        waitFor(form::isFinishing);
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(VisitorOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The new order's id comes back as the orderId extra of the detail screen it opens.
        JsonObject created = order(Integer.parseInt(detail.getStringExtra("orderId")));
        assertEquals(day + " 14:00", created.get("start_time").getAsString());
        // 100000 is 1000元 × 100, matching the estimate.
        assertEquals("100000", created.get("act_price").getAsString());
        assertEquals(10001, created.get("guider_uid").getAsInt());
    }

    @Test
    public void guideAcceptsThenFinishesServiceAndPullReloads() {
        signIn("13800000001", "guide123");
        GuiderOrderDetailActivity detail = Robolectric.buildActivity(GuiderOrderDetailActivity.class,
                new Intent().putExtra("orderId", "1")).setup().get();
        waitFor(() -> detail.findViewById(R.id.tv_order_detail_status) != null);
        // As the guide, order 1 starts as a new order with the guide message section hidden.
        assertEquals("新订单", text(detail, R.id.tv_order_detail_status));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order_guide_msg).getVisibility());
        // Each tap on the operate button asks for confirmation first; the status changes only
        // after the dialog is confirmed.
        click(detail.findViewById(R.id.btn_order_operate));
        confirmLatestDialog();
        waitFor(() -> detail.findViewById(R.id.tv_order_detail_status) != null
                && "已确认".equals(text(detail, R.id.tv_order_detail_status)));
        // Accepting stores status 2 and relabels the button as 完成服务.
        assertEquals(2, order(1).get("status").getAsInt());
        assertEquals("完成服务", text(detail, R.id.btn_order_operate));
        click(detail.findViewById(R.id.btn_order_operate));
        confirmLatestDialog();
        // Finishing stores status 11, shown as 待评价, and the operate button is hidden.
        waitFor(() -> order(1).get("status").getAsInt() == 11 && "待评价".equals(text(detail, R.id.tv_order_detail_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_order_operate).getVisibility());

        // A status changed only on the server does not reach the screen until the refresh listener
        // reloads the order; status 13 is shown as 已完成.
        order(1).addProperty("status", 13);
        new GuiderOrderDetailRefreshListener(detail).onRefresh(detail.refreshView);
        waitFor(() -> "已完成".equals(text(detail, R.id.tv_order_detail_status)));
    }

    @Test
    public void travellerSeesSuccessPageCancelsWithReasonAndPullReloads() {
        signIn("13800000002", "tourist123");
        // Arriving from GuideAppointmentActivity makes the detail screen start the booking success
        // page immediately.
        VisitorOrderDetailActivity detail = Robolectric.buildActivity(VisitorOrderDetailActivity.class, new Intent()
                .putExtra("orderId", "1").putExtra("INTENT_EXTRA_KEY_LAST_PAGE_SIMPLE_NAME", "GuideAppointmentActivity")).setup().get();
        Intent success = shadowOf(detail).getNextStartedActivity();
        GuiderAppointSuccessActivity page = Robolectric.buildActivity(GuiderAppointSuccessActivity.class, success).setup().get();
        // The success page's button only closes that page; the detail screen behind it has loaded
        // 新订单.
        click(page.findViewById(R.id.btn_appoint_success));
        assertTrue(page.isFinishing());
        waitFor(() -> "新订单".equals(text(detail, R.id.tv_order_detail_status)));

        // After the refresh listener reloads, status 1 is shown as 待接单.
        order(1).addProperty("status", 1);
        new VisitorOrderRefreshListener(detail).onRefresh(detail.refreshHelper);
        waitFor(() -> "待接单".equals(text(detail, R.id.tv_order_detail_status)));

        click(detail.findViewById(R.id.btn_order_cancel));
        // The cancel-reason screen is started for a result, which is passed back below.
        Intent cancel = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderCancelReasonActivity reasons = Robolectric.buildActivity(OrderCancelReasonActivity.class, cancel).setup().get();
        click(reasons.findViewById(R.id.btn_cancel_submit));
        // Submitting without a reason chosen is refused before any request.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        ((RadioButton) ((ViewGroup) reasons.findViewById(R.id.rg_cancel_reason)).getChildAt(1)).setChecked(true);
        // The second radio button carries the reason 时间不合适; submitting stores status 6 with that
        // reason and closes the reason screen.
        click(reasons.findViewById(R.id.btn_cancel_submit));
        waitFor(reasons::isFinishing);
        assertEquals(6, order(1).get("status").getAsInt());
        assertEquals("时间不合适", order(1).get("cancel_reason").getAsString());
        // The reason screen's RESULT_OK is passed back by hand, and the detail screen then reloads
        // to 已取消 and hides its cancel button.
        shadowOf(detail).receiveResult(cancel, Activity.RESULT_OK, null);
        waitFor(() -> "已取消".equals(text(detail, R.id.tv_order_detail_status)));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_order_cancel).getVisibility());
    }
}
