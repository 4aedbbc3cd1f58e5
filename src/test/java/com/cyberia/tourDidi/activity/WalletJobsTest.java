/*
 * Exercises the voucher, wallet, withdrawal and settings screens under Robolectric, checking what
 * each screen shows, the result it hands back and the rows it leaves in the store that the base
 * class exposes through store(). Each test builds its activities with Robolectric and drives them
 * only through clicks, typed text and dialog buttons. The small helpers wrap the main looper, so
 * every click idles first and every wait fails the test after ten seconds. Within a test the order
 * of steps matters: later assertions read the latest toast, dialog or started intent, so each step
 * must run after the one it depends on.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.fragment.BannerFragment;
import com.cyberia.tourDidi.model.GuiderVoucher;
import com.cyberia.tourDidi.util.UserStore;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The wallet_more group's jobs: vouchers, wallet and withdrawal, settings, about, feedback. */
public class WalletJobsTest extends ServerTestBase {

    /**
     * Fails the test unless the condition turns true within 10000 ms of idling, so a screen that
     * never loads fails here rather than hanging the run.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(condition, 10000));
    }

    private static void click(View v) {
        // Advances the main looper 600 ms before clicking, so posted work such as a dialog being
        // shown runs first and the clock moves on between successive clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    /**
     * Sets the text directly on the EditText, without key events; the screen reads the field only
     * when a button is clicked.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest toast has exactly this text; an earlier toast with other text does
     * not satisfy it.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The signed-in "me" tab's row: the screen it starts. */
    private static Intent meTab(int row) {
        // A bare Activity is enough to host the fragment, and its shadow then records whatever
        // screen the row starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerFragment me = new BannerFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // holds the inflated rows.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // The returned Intent carries whatever extras the tab adds, so tests open the screen
        // exactly as the tab would.
        click(me.getView().findViewById(row));
        return shadowOf(host).getNextStartedActivity();
    }

    private static RecyclerView vouchers(Activity list, int rows) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Waits for the expected number of laid-out children, not for the adapter count, because
        // the assertions read rows by child index.
        waitFor(() -> view.getChildCount() == rows);
        return view;
    }

    /** A failed load offers reload; reload shows the user's vouchers and reports the usable count. */
    @Test
    public void voucherListReloadsAfterError() {
        // Built before signing in, so the first load fails and the screen falls back to its reload
        // view.
        GuiderVouchersListActivity list = Robolectric.buildActivity(GuiderVouchersListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.reload_view).getVisibility() == View.VISIBLE);
        // The failure toast asks the user to sign in first.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Signing in after the failure shows that the reload click, not the original load, fetches
        // the list.
        signIn("13800000001", "guide123");
        click(list.findViewById(R.id.reload_view));
        // The fixture user has three vouchers; row 1 is expired, so only two count as usable.
        RecyclerView rows = vouchers(list, 3);
        assertEquals("20元", text(rows.getChildAt(0), R.id.tv_voucher_price));
        assertEquals("已失效", text(rows.getChildAt(1), R.id.tv_voucher_state));
        // The result intent reports usable vouchers only: 3 rows minus the expired one gives 2.
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("VoucherListSize", -1));
    }

    /** A wrong code shows the server's message; a good one adds a voucher and the list reloads. */
    @Test
    public void exchangeCouponCode() {
        signIn("13800000001", "guide123");
        GuiderVouchersListActivity list = Robolectric.buildActivity(GuiderVouchersListActivity.class).setup().get();
        vouchers(list, 3);
        // The action bar's right text opens the exchange dialog; each exchange attempt reopens it.
        click(list.findViewById(R.id.action_bar_right_text));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_voucher_number)).setText("NOPE");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange));
        // An unknown code leaves the list at three rows and only shows the server's message.
        waitForToast("兑换码无效");

        click(list.findViewById(R.id.action_bar_right_text));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_voucher_number)).setText(" TOUR2016 ");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange));
        // The list reloads after a successful exchange, and the new voucher appears as the fourth
        // row.
        RecyclerView rows = vouchers(list, 4);
        assertEquals("15元", text(rows.getChildAt(3), R.id.tv_voucher_price));
        assertEquals("优惠券兑换成功", ShadowToast.getTextOfLatestToast());
        // used_by is set to the signed-in guide's id, 10001, the same id that feedback rows carry.
        assertEquals(10001, store().find("coupon_codes", "code", "TOUR2016").get("used_by").getAsInt());
    }

    /** Picking for an order: an unusable voucher is ignored, a usable one is returned, or none. */
    @Test
    public void chooseVoucherOrNone() {
        signIn("13800000001", "guide123");
        // ACTION_SELECT under "action_sender" switches the list into picking mode, which also
        // shows the "no voucher" row rl_contact.
        Intent pick = new Intent().putExtra("action_sender", GuiderVouchersListActivity.ACTION_SELECT);
        GuiderVouchersListActivity list = Robolectric.buildActivity(GuiderVouchersListActivity.class, pick).setup().get();
        RecyclerView rows = vouchers(list, 3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_contact).getVisibility());
        // Row 1 is the expired voucher; tapping it must leave the screen open.
        rows.getChildAt(1).performClick();
        assertFalse(list.isFinishing());
        // Row 0 is usable: tapping it finishes with result code 1 and the voucher as "VoucherObj".
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(1, shadowOf(list).getResultCode());
        GuiderVoucher voucher = shadowOf(list).getResultIntent().getParcelableExtra("VoucherObj");
        assertEquals("20", voucher.getPrice());

        // A fresh screen is needed because the first one has already finished.
        GuiderVouchersListActivity none = Robolectric.buildActivity(GuiderVouchersListActivity.class, pick).setup().get();
        vouchers(none, 3);
        // Choosing "none" finishes with RESULT_CANCELED and no voucher.
        click(none.findViewById(R.id.rl_contact));
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }

    /** From the "me" tab: the balance, total income and the bills, newest first; the intro page. */
    @Test
    public void walletShowsBalanceAndBills() {
        // Opened while signed out: the load fails with the sign-in toast and the balance stays
        // empty.
        GuiderMyWalletActivity failed = Robolectric.buildActivity(GuiderMyWalletActivity.class).setup().get();
        waitForToast("请先登录");
        assertEquals("", text(failed, R.id.tv_wallet_amount));

        signIn("13800000001", "guide123");
        // The wallet is opened with the intent the "me" tab produces, to cover the extras that tab
        // passes.
        Intent open = meTab(R.id.tv_my_wallet);
        GuiderMyWalletActivity wallet = Robolectric.buildActivity(GuiderMyWalletActivity.class, open).setup().get();
        RecyclerView bills = (RecyclerView) wallet.findViewById(R.id.rv_bills);
        // Waits for both requests, bills and balance, because they arrive separately.
        waitFor(() -> bills.getAdapter().getItemCount() == 3 && text(wallet, R.id.tv_wallet_amount).length() > 0);
        // The fixture figures agree with each other: 800.5 total income less the 200 withdrawal
        // shown below leaves 600.5.
        assertEquals("600.5", text(wallet, R.id.tv_wallet_amount));
        assertEquals("800.5", text(wallet, R.id.tv_wallet_total));
        assertEquals("预约收入", text(bills.getChildAt(0), R.id.order_name));
        assertEquals("订单号：2016042800000002", text(bills.getChildAt(0), R.id.order_id));
        assertEquals("+300.5元", text(bills.getChildAt(0), R.id.order_count));
        assertEquals("提现完成", text(bills.getChildAt(1), R.id.order_state));
        assertEquals("-200元", text(bills.getChildAt(1), R.id.order_count));
        // The booking row's holder, reused for the withdrawal, drops the order number.
        RecyclerView.ViewHolder reused = bills.getChildViewHolder(bills.getChildAt(0));
        // Rebinding position 1 into position 0's holder checks that binding a withdrawal clears
        // the order number left by a booking row, instead of leaving stale text.
        bills.getAdapter().bindViewHolder(reused, 1);
        assertEquals("", text(reused.itemView, R.id.order_id));

        // The intro link starts the withdrawal explanation page; its back button finishes it.
        click(wallet.findViewById(R.id.tv_withdraw_intro));
        Intent intro = shadowOf(wallet).getNextStartedActivity();
        GuiderFlectIntroActivity page = Robolectric.buildActivity(GuiderFlectIntroActivity.class, intro).setup().get();
        assertEquals("提现说明", text(page, R.id.action_bar_title));
        click(page.findViewById(R.id.action_bar_left));
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the message of the tip dialog currently showing, then closes it.
     */
    private static String tips() {
        // A null check comes first, since no dialog may exist yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String tips = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content);
        // Dismissing matters: without it the same dialog would still be showing, and the next
        // tips() call would return its old text at once.
        ShadowDialog.getLatestDialog().dismiss();
        return tips;
    }

    /** SMS code, then withdraw: wrong code and too much are refused; success records the bill. */
    @Test
    public void withdrawWithSmsCode() {
        signIn("13800000001", "guide123");
        // The controller is kept so the wallet can later be paused and resumed to trigger its
        // reload.
        ActivityController<GuiderMyWalletActivity> controller = Robolectric.buildActivity(GuiderMyWalletActivity.class).setup();
        GuiderMyWalletActivity wallet = controller.get();
        waitFor(() -> text(wallet, R.id.tv_wallet_amount).equals("600.5"));
        click(wallet.findViewById(R.id.btn_withdraw));
        Intent open = shadowOf(wallet).getNextStartedActivityForResult().intent;
        GuiderFlectActivity flect = Robolectric.buildActivity(GuiderFlectActivity.class, open).setup().get();
        // The amount hint is built from the balance the wallet passed along, 600.5.
        assertEquals("可提现 600.5 元", ((EditText) flect.findViewById(R.id.et_withdraw_amount)).getHint().toString());

        click(flect.findViewById(R.id.tv_send_code));
        waitForToast("验证码已发送");
        // Reads the code the server stored for this phone, so the test can type a correct code or
        // a deliberately wrong one.
        JsonObject row = store().where("verify_codes", "phone", "13800000001").get(0);
        String code = row.get("code").getAsString();
        type(flect, R.id.et_withdraw_amount, "100");
        type(flect, R.id.et_withdraw_account, "guide@example.com");
        // Appending "1" guarantees a wrong code while the amount of 100 is valid, so only the code
        // check can refuse it.
        type(flect, R.id.et_withdraw_code, code + "1");
        click(flect.findViewById(R.id.btn_withdraw));
        assertEquals("验证码错误", tips());
        // With the right code, 600.6 is 0.1 above the 600.5 balance and is refused as
        // insufficient.
        type(flect, R.id.et_withdraw_amount, "600.6");
        type(flect, R.id.et_withdraw_code, code);
        click(flect.findViewById(R.id.btn_withdraw));
        assertEquals("可提现余额不足", tips());

        // A valid amount with the right code succeeds; the account field keeps its earlier text.
        type(flect, R.id.et_withdraw_amount, "100");
        click(flect.findViewById(R.id.btn_withdraw));
        waitFor(flect::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(flect).getResultCode());
        // The new withdrawal is expected second among bills of type "1", after the one already
        // stored.
        JsonObject bill = store().where("bills", "type", "1").get(1);
        assertEquals("100", bill.get("amount").getAsString());
        assertEquals("guide@example.com", bill.get("account").getAsString());

        // Feeding RESULT_OK back to the wallet makes it start the success page.
        shadowOf(wallet).receiveResult(open, Activity.RESULT_OK, null);
        Intent success = shadowOf(wallet).getNextStartedActivity();
        GuiderFlectSuccessActivity page = Robolectric.buildActivity(GuiderFlectSuccessActivity.class, success).setup().get();
        assertEquals("提现申请已提交", text(page, R.id.action_bar_title));
        // Pausing and resuming the wallet makes it fetch the balance again: 600.5 minus 100 gives
        // 500.5.
        controller.pause().resume();
        waitFor(() -> text(wallet, R.id.tv_wallet_amount).equals("500.5"));
    }

    /**
     * Clicks the confirm or cancel button of the latest confirmation dialog.
     */
    private static void confirm(boolean yes) {
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.dialog_confirm : R.id.dialog_cancel).performClick();
    }

    /** Clearing the cache asks first; cancel keeps the files, confirm deletes them. */
    @Test
    public void clearCache() throws Exception {
        GuiderMoreActivity more = Robolectric.buildActivity(GuiderMoreActivity.class).setup().get();
        // A real file in the activity's cache directory lets the test see whether the clear
        // actually deletes files.
        File cached = new File(more.getCacheDir(), "image.cache");
        assertTrue(cached.createNewFile());
        click(more.findViewById(R.id.tv_clear_cache));
        // Cancelling must leave the file in place; confirming on the second try deletes it and
        // shows a toast.
        confirm(false);
        assertTrue(cached.exists());
        click(more.findViewById(R.id.tv_clear_cache));
        confirm(true);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    /** From the "me" tab's settings: signing out leaves chat and forgets the user and token. */
    @Test
    public void logout() {
        signIn("13800000001", "guide123");
        // Waits until chat is logged in, so the final wait proves that logging out of the app also
        // leaves chat.
        waitFor(() -> EaseImServiceImpl.getInstance().isLoggedIn());
        Intent open = meTab(R.id.tv_my_more);
        GuiderMoreActivity more = Robolectric.buildActivity(GuiderMoreActivity.class, open).setup().get();
        // The logout button asks first; confirming finishes settings and clears the stored user
        // and token.
        click(more.findViewById(R.id.btn_logout));
        confirm(true);
        assertTrue(more.isFinishing());
        assertNull(UserStore.getUser(more));
        assertNull(UserStore.getTokenInfo(more));
        waitFor(() -> !EaseImServiceImpl.getInstance().isLoggedIn());
    }

    /** Unbinding removes the authorised platform and the local account; with none it says so. */
    @Test
    public void unbindSocialAccounts() {
        signIn("13800000001", "guide123");
        // Marks every platform unauthorised, so no authorisation left over from earlier state
        // changes the first outcome.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            OauthHelper.setAuthenticated(platform, false);
        }
        GuiderMoreActivity more = Robolectric.buildActivity(GuiderMoreActivity.class).setup().get();
        click(more.findViewById(R.id.tv_unbind));
        // With nothing bound, the screen only reports it and does nothing else.
        assertEquals("没有已绑定的第三方账号", ShadowToast.getTextOfLatestToast());
        // With QQ authorised, unbinding removes that authorisation and also clears the locally
        // stored user.
        OauthHelper.setAuthenticated(SHARE_MEDIA.QQ, true);
        click(more.findViewById(R.id.tv_unbind));
        waitForToast("解除绑定成功");
        assertFalse(OauthHelper.isAuthenticated(more, SHARE_MEDIA.QQ));
        assertNull(UserStore.getUser(more));
    }

    /** Settings open the feedback page: empty text fails with the server's reason, text is stored. */
    @Test
    public void sendFeedback() {
        signIn("13800000001", "guide123");
        GuiderMoreActivity more = Robolectric.buildActivity(GuiderMoreActivity.class).setup().get();
        click(more.findViewById(R.id.tv_feedback));
        Intent open = shadowOf(more).getNextStartedActivity();
        GuiderFeedBackActivity feedback = Robolectric.buildActivity(GuiderFeedBackActivity.class, open).setup().get();
        // Submitting empty text still goes to the server, which refuses it with its own reason.
        click(feedback.findViewById(R.id.btn_feedback_submit));
        waitForToast("请填写反馈内容");
        // The generic failure toast is shown as well as the server's reason.
        assertTrue(ShadowToast.showedToast("反馈失败，请稍后再试"));
        // The progress view is hidden again after the failure.
        assertEquals(View.GONE, feedback.progressView.getVisibility());

        type(feedback, R.id.et_feedback, "希望增加英文讲解的路线");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        // The progress view shows as soon as the request is sent and stays until the reply
        // arrives.
        assertEquals(View.VISIBLE, feedback.progressView.getVisibility());
        waitForToast("反馈成功，感谢您的意见");
        assertEquals("希望增加英文讲解的路线", store().find("feedback", "uid", "10001").get("content").getAsString());
        // The feedback page stays open after success, so the user sees the thank-you toast on it.
        assertFalse(feedback.isFinishing());
    }

    /** Settings open About: the version; back closes it. */
    @Test
    public void about() {
        GuiderMoreActivity more = Robolectric.buildActivity(GuiderMoreActivity.class).setup().get();
        click(more.findViewById(R.id.tv_about));
        Intent open = shadowOf(more).getNextStartedActivity();
        GuiderAboutActivity about = Robolectric.buildActivity(GuiderAboutActivity.class, open).setup().get();
        // The About page shows the version text with its label.
        assertEquals("版本 1.0.0", text(about, R.id.tv_about_version));
        click(about.findViewById(R.id.action_bar_left));
        assertTrue(about.isFinishing());
    }
}
