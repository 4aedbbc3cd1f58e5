/*
 * Robolectric tests of the sign-in screens: password sign-in, social sign-in, password reset,
 * registration, set password and hourly wage, all run against the test server's store. Before each
 * test every social platform is marked unauthenticated, and after it the busy property is removed.
 * Screens are driven with tap and type, and codes are read back from the server with sendCode. The
 * started helper consumes each for-result launch, and receiveResult feeds a finished screen's
 * result back to the screen that opened it.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.OptionPickerDialog;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The login group's jobs: password and social sign-in, forgotten password, registration, set password, hourly wage. */
public class LoginJobsTest extends ServerTestBase {

    @Before
    public void freshDevice() {
        // Resets OauthHelper for every SHARE_MEDIA value, so each test's social sign-in starts
        // unauthenticated.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            OauthHelper.setAuthenticated(platform, false);
        }
    }

    @After
    public void clearBusy() {
        // Removes the busy switch that qqSignInRetriesOnceWhenBusy sets.
        System.clearProperty("umeng.oauth.busy");
    }

    private static void waitFor(BooleanSupplier condition) {
        // Unlike the index tests, this does not move the clock on itself; it relies on idleUntil
        // alone, with a limit of 10000.
        assertTrue(idleUntil(condition, 10000));
    }

    /** A tap a while after the last one (the screens drop taps that come too fast). */
    private static void tap(Activity screen, int id) {
        // A full second passes before each tap, and idle() afterwards runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The field's error text, or null when no error is set.
     */
    private static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Consumes the next for-result launch, checks its target class and request code, and returns
     * it for a later receiveResult.
     */
    private static IntentForResult started(Activity screen, Class<?> cls, int requestCode) {
        IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    /**
     * Reads the chat client's private currentUser field by reflection, to see which chat account
     * is signed in.
     */
    private static String chatUser() throws ReflectiveOperationException {
        Field user = EMClient.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        return (String) user.get(EMClient.getInstance());
    }

    private static JsonObject serverUser(String phone) {
        return store().find("users", "phone", phone);
    }

    /** Asks the server for a code and reads the one it keeps for the phone. */
    private static String sendCode(Activity screen, int button, String phone) {
        tap(screen, button);
        // Waits until the server holds a record with a non-empty code for this phone, then returns
        // that code.
        waitFor(() -> store().find("verify_codes", "phone", phone) != null
                && !store().find("verify_codes", "phone", phone).get("code").getAsString().isEmpty());
        return store().find("verify_codes", "phone", phone).get("code").getAsString();
    }

    @Test
    public void passwordSignInChecksFieldsShowsServerErrorThenSignsInToServerAndChat() throws Exception {
        GuideLoginActivity login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        // With an invalid phone and no password, both fields get errors and the email_error view
        // shows.
        type(login, R.id.et_login_phone_num, "12345");
        tap(login, R.id.tv_login);
        assertEquals(str(R.string.error_field_required), error(login, R.id.et_login_password_login));
        assertEquals(str(R.string.error_invalid_phone), error(login, R.id.et_login_phone_num));
        assertEquals(View.VISIBLE, login.findViewById(R.id.email_error).getVisibility());

        type(login, R.id.et_login_phone_num, "13800000001");
        type(login, R.id.et_login_password_login, "wrong-password");
        tap(login, R.id.tv_login);
        // The server's wrong-password message is shown as a toast and the screen stays open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        JsonObject failure = new JsonObject();
        failure.addProperty("path", "/user/check");
        // A failure record for /user/check makes the screen finish with RESULT_CANCELED even
        // though the password is right.
        store().add("failures", failure);
        type(login, R.id.et_login_password_login, "guide123");
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());

        // The same record's path is changed so it no longer names /user/check before the next
        // sign-in.
        failure.addProperty("path", "");
        login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        type(login, R.id.et_login_phone_num, "13800000001");
        type(login, R.id.et_login_password_login, "guide123");
        tap(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The locally saved access token matches a server token that belongs to uid 10001.
        assertTrue(store().find("tokens", "token", UserStore.getTokenInfo(login).accessToken).get("uid").getAsInt() == 10001);
        assertEquals("李向导", UserStore.getUser(login).name);
        // The chat sign-in finishes later, so it is polled; a reflection error fails the test as
        // an AssertionError.
        waitFor(() -> {
            try {
                return "guide10001".equals(chatUser());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void firstStartOverlayShowsOnceAndSignedInPhoneIsFilledIn() {
        GuideLoginActivity first = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        // The overlay shows on first start and a tap hides it. Later starts keep it hidden and
        // fill in the signed-in user's phone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.first_show).getVisibility());
        tap(first, R.id.first_show);
        assertEquals(View.GONE, first.findViewById(R.id.first_show).getVisibility());
        signIn("13800000002", "tourist123");
        GuideLoginActivity again = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.first_show).getVisibility());
        assertEquals("13800000002", ((EditText) again.findViewById(R.id.et_login_phone_num)).getText().toString());
    }

    @Test
    public void qqWeixinAndWeiboSignInMakeOneServerUserEach() {
        Set<String> uids = new HashSet<>();
        // QQ is used twice; the fourth sign-in reuses the first QQ user, so only three distinct
        // uids result.
        for (int button : new int[] {R.id.qq, R.id.weixin, R.id.weibo, R.id.qq}) {
            GuideLoginActivity login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
            tap(login, button);
            waitFor(login::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            uids.add(UserStore.getUser(login).uid + "");
        }
        assertEquals(3, uids.size());
        Set<String> sources = new HashSet<>();
        // Every oauth binding belongs to one of those users, and the sources are exactly the three
        // platforms.
        for (JsonObject bind : store().all("oauth")) {
            assertTrue(uids.contains(bind.get("uid").getAsString()));
            sources.add(bind.get("source").getAsString());
        }
        assertEquals(Set.of("qq", "weixin", "weibo"), sources);
    }

    @Test
    public void qqSignInRetriesOnceWhenBusy() {
        // With the property at 1 the sign-in still finishes, while at 2 it ends with the
        // server_busy toast, a dismissed dialog and an open screen.
        System.setProperty("umeng.oauth.busy", "1");
        GuideLoginActivity login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        tap(login, R.id.qq);
        waitFor(login::isFinishing);

        // The first sign-in authenticated QQ, so it is reset before the second attempt.
        OauthHelper.setAuthenticated(SHARE_MEDIA.QQ, false);
        System.setProperty("umeng.oauth.busy", "2");
        GuideLoginActivity busy = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        tap(busy, R.id.qq);
        waitFor(() -> str(R.string.server_busy).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(busy.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheServersCodeAndFilledIntoSignIn() {
        GuideLoginActivity login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        tap(login, R.id.retrieve_password);
        // The forgotten-password screen is opened with request code 11.
        IntentForResult open = started(login, FindPasswordActivity.class, 11);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, open.intent).setup().get();
        type(find, R.id.et_find_phone, "13800000001");
        type(find, R.id.et_find_code, sendCode(find, R.id.tv_find_send_code, "13800000001"));
        type(find, R.id.et_find_password, "newpass1");
        type(find, R.id.et_find_confirm_password, "newpass2");
        tap(find, R.id.tv_find_confirm);
        // Different passwords put an error on the confirm field.
        assertEquals(str(R.string.two_password_input_different), error(find, R.id.et_find_confirm_password));

        type(find, R.id.et_find_confirm_password, "newpass1");
        tap(find, R.id.tv_find_confirm);
        waitFor(find::isFinishing);
        assertEquals("newpass1", serverUser("13800000001").get("password").getAsString());
        // The reset screen's result is handed back, and the login screen fills in the phone and
        // new password from it.
        shadowOf(login).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(find).getResultIntent());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_login_phone_num)).getText().toString());
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.et_login_password_login)).getText().toString());
    }

    @Test
    public void registrationCreatesTheUserThenTheSecondStepSavesTheProfile() {
        GuideLoginActivity login = Robolectric.buildActivity(GuideLoginActivity.class).setup().get();
        tap(login, R.id.register);
        // Registration opens with request code 10 and then its second step with request code 12.
        IntentForResult open = started(login, RegisterActivity.class, 10);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, open.intent).setup().get();
        type(register, R.id.et_register_phone, "13800000009");
        type(register, R.id.et_register_code, sendCode(register, R.id.tv_send_code, "13800000009"));
        type(register, R.id.et_register_password, "secret1");
        type(register, R.id.et_register_confirm_password, "secret1");
        tap(register, R.id.tv_register);
        waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);
        IntentForResult profile = started(register, RegisterSecondActivity.class, 12);
        assertEquals("secret1", serverUser("13800000009").get("password").getAsString());
        // The first step saves the new user's phone locally, as well as the password on the
        // server.
        assertEquals("13800000009", UserStore.getUser(register).phone);

        RegisterSecondActivity second = Robolectric.buildActivity(RegisterSecondActivity.class, profile.intent).setup().get();
        tap(second, R.id.tv_login);
        // Saving with an empty nickname shows the input prompt for the nickname.
        assertEquals(str(R.string.input) + str(R.string.login_nickname), ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.nickname_lay).findViewById(R.id.item_value)).setText("小游");
        tap(second, R.id.age_lay);
        // The age dialog is confirmed with its default value, and the stored age of 18 reflects
        // that.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        tap(second, R.id.gender_lay);
        OptionPickerDialog gender = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        // The gender options are female then male; picking female is stored as gender 2.
        assertArrayEquals(new String[] {str(R.string.sescul_female), str(R.string.sescul_male)},
                ((NumberPicker) ((ViewGroup) gender.findViewById(R.id.dialog_body)).getChildAt(0)).getDisplayedValues());
        gender.setSelectedItem(str(R.string.sescul_female));
        gender.findViewById(R.id.dialog_confirm).performClick();
        tap(second, R.id.city_lay);
        IntentForResult city = started(second, CityListActivityGuide.class, 1);
        // The city list returns the chosen city in the citymode extra.
        shadowOf(second).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("citymode", "上海"));
        tap(second, R.id.tv_login);
        waitFor(second::isFinishing);
        JsonObject user = serverUser("13800000009");
        assertEquals("小游", user.get("name").getAsString());
        assertEquals(18, user.get("age").getAsInt());
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("上海", user.get("city").getAsString());
        assertEquals("小游", UserStore.getUser(second).name);

        // The second step's OK makes the register screen finish with OK, and that result in turn
        // finishes the login screen.
        shadowOf(register).receiveResult(profile.intent, Activity.RESULT_OK, null);
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    /**
     * The message of the latest dialog while it shows, else null.
     */
    private static String tips() {
        Dialog tips = ShadowDialog.getLatestDialog();
        return tips.isShowing() ? ((TextView) tips.findViewById(R.id.tv_content)).getText().toString() : null;
    }

    @Test
    public void setPasswordChecksBothFieldsThenSavesOnServer() {
        signIn("13800000002", "tourist123");
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(screen, R.id.new_password_value, "abcdef");
        type(screen, R.id.sure_password_value, "abcdeg");
        tap(screen, R.id.tv_login);
        // The checks run in this order: different passwords, then an empty password, then one
        // shorter than six.
        assertEquals(str(R.string.two_password_input_different), tips());
        type(screen, R.id.new_password_value, "");
        type(screen, R.id.sure_password_value, "");
        tap(screen, R.id.tv_login);
        assertEquals(str(R.string.new_password_not_null), tips());
        type(screen, R.id.new_password_value, "abc");
        type(screen, R.id.sure_password_value, "abc");
        tap(screen, R.id.tv_login);
        assertEquals(str(R.string.password_not_less_than_six), tips());

        type(screen, R.id.new_password_value, "changed1");
        type(screen, R.id.sure_password_value, "changed1");
        tap(screen, R.id.tv_login);
        // Only the valid pair reaches the server, which shows the success toast and the saved
        // password.
        waitFor(() -> str(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("changed1", serverUser("13800000002").get("password").getAsString());
    }

    @Test
    public void hourlyWageIsConfirmedUploadedThenUserRefreshedAndMainScreenOpens() {
        signIn("13800000001", "guide123");
        LoginHourlyActivity screen = Robolectric.buildActivity(LoginHourlyActivity.class).setup().get();
        tap(screen, R.id.submit);
        // Submitting with no wage shows a prompt instead of the confirm dialog.
        assertEquals(str(R.string.please_set_hourly_pay), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.hourly, "120");
        tap(screen, R.id.submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's message is hint1, then the typed wage, then hint2.
        assertEquals(str(R.string.set_hourly_pay_hint1) + "120" + str(R.string.set_hourly_pay_hint2),
                ((TextView) ((ViewGroup) confirm.findViewById(R.id.dialog_body)).getChildAt(0)).getText().toString());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // Confirming shows both the under-audit and the upload-success toasts and saves the price
        // on the server.
        waitFor(() -> ShadowToast.showedToast(str(R.string.being_audited)) && ShadowToast.showedToast(str(R.string.upload_success)));
        assertEquals("120", serverUser("13800000001").get("price").getAsString());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(GuideIndexActivity.class.getName(), home.getComponent().getClassName());
        // The main screen is started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
