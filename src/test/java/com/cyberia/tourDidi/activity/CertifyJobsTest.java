/*
 * Drives the certification screens end to end under Robolectric against the server store from
 * ServerTestBase, signing in as a seeded tourist or guide and reading the stored rows back through
 * store() to check what each form saved. Screens hand off control in two ways, and the helpers
 * read both: started-activity intents, which open() and startOf() take from the shadow's queue,
 * and the latest dialog or popup, which tips(), listDialog() and confirm() read. Most waits go
 * through idleUntil with a 10000 limit, since server replies and list items arrive after the click
 * has returned.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.fragment.BannerFragment;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ListSelectDialog;
import com.cyberia.tourDidi.widget.OptionPickerDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The certify group's jobs: certification with its status pages, the two information forms and the certification info page. */
public class CertifyJobsTest extends ServerTestBase {

    /**
     * Moves the system clock a second ahead before each click, so clicks made back to back in a
     * test are never too close together in time.
     */
    private static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Takes the next started intent off the queue, so it can be read only once, checks that it
     * targets type, and builds the activity from that same intent so its extras reach onCreate.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for a start of type, passing over the starts before it. */
    private static Intent startOf(Activity from, Class<?> type) {
        // A one-element array holds the match because the lambda cannot assign a local; every
        // start polled before the match is dropped from the queue.
        Intent[] found = new Intent[1];
        assertTrue(idleUntil(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 10000));
        // This is never null, because the assert above fails the test when no start of type
        // appears within the limit.
        return found[0];
    }

    private static Activity meTab() {
        // commitNow attaches BannerFragment before returning, so findViewById on the host activity
        // finds its views straight away.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        main.getFragmentManager().beginTransaction().add(android.R.id.content, new BannerFragment()).commitNow();
        return main;
    }

    private static String tips() {
        // Waits until the latest dialog exists and has its content view, so a dialog shown only
        // after a server reply is still caught.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content);
    }

    /** The list of the latest list dialog once it holds count items. */
    private static ListView listDialog(int count) {
        // Items may fill in after the dialog shows, so the type, showing state and exact count are
        // all awaited; the first test's city list must reach 1 item and its language list 3 before
        // rows are clicked by position.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ListSelectDialog
                && ShadowDialog.getLatestDialog().isShowing() && list(ShadowDialog.getLatestDialog()).getCount() == count, 10000));
        return list(ShadowDialog.getLatestDialog());
    }

    private static ListView list(Dialog dialog) {
        return (ListView) ((ViewGroup) dialog.findViewById(R.id.dialog_body)).getChildAt(0);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    /** The code the server last sent to 13900000009. */
    private static String sentCode() {
        // Reads the code from the store's verify_codes row for that phone, so a test can enter
        // either the right code or one that differs from it.
        return store().find("verify_codes", "phone", "13900000009").get("code").getAsString();
    }

    private static JsonObject user(String uid) {
        return store().find("users", "uid", uid);
    }

    @Test
    public void certificationFromMeTabTakesFormAndPhotoThenWaitsForReview() throws Exception {
        signIn("13800000002", "tourist123");
        Activity main = meTab();
        click(main.findViewById(R.id.tv_my_authentication));
        GuideAuthenticationActivity auth = open(GuideAuthenticationActivity.class, main);
        // Submitting before any form or photo exists must raise the documents error in the tips
        // dialog.
        click(auth.findViewById(R.id.btn_auth_submit));
        assertEquals(str(R.string.documents_according_upload_error), tips());

        click(auth.findViewById(R.id.tv_auth_info));
        InformationInputActivity form = open(InformationInputActivity.class, auth);
        ((EditText) form.findViewById(R.id.fi_name)).setText("王小游");
        ((EditText) form.findViewById(R.id.fi_id_num)).setText("11010519900101123X");
        ((EditText) form.findViewById(R.id.fi_telephone)).setText("13800000002");
        ((EditText) form.findViewById(R.id.hourly)).setText("200");
        // Ticking this option is what later stores gender 2 on the server row.
        click(form.findViewById(R.id.woman_happen));
        click(form.findViewById(R.id.set_age));
        OptionPickerDialog age = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        // Selecting "30" and confirming shows it with the 岁 suffix, and later stores age 30 as a
        // number.
        age.setSelectedItem("30");
        confirm();
        assertEquals("30岁", text(form.getWindow().getDecorView(), R.id.set_age));
        click(form.findViewById(R.id.fuwuchengshi));
        // The city list holds a single entry; item 0 becomes 北京 on the server row.
        listDialog(1).performItemClick(null, 0, 0);
        confirm();
        click(form.findViewById(R.id.fuwuyuyan));
        ListView languages = listDialog(3);
        // Picks in one list dialog add up: items 0 and 1 come back joined with 、 as 中文、英语, both on
        // screen and in the saved row.
        languages.performItemClick(null, 0, 0);
        languages.performItemClick(null, 1, 1);
        confirm();
        assertEquals("中文、英语", text(form.getWindow().getDecorView(), R.id.fi_language));
        // Submit first shows a dialog whose body repeats the rate 200; only after confirm does the
        // form send and start the next screen.
        click(form.findViewById(R.id.submit));
        Dialog hourly = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ((ViewGroup) hourly.findViewById(R.id.dialog_body)).getChildAt(0)).getText().toString().contains("200"));
        confirm();
        // peek leaves the start queued, so open() can still take it and check that it is the
        // certification page again.
        assertTrue(idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null, 10000));
        auth = open(GuideAuthenticationActivity.class, form);
        JsonObject row = user("10002");
        assertEquals("11010519900101123X", row.get("card").getAsString());
        assertEquals("北京", row.get("city").getAsString());
        assertEquals("中文、英语", row.get("language").getAsString());
        assertEquals("200", row.get("price").getAsString());
        assertEquals(30, row.get("age").getAsInt());
        assertEquals(2, row.get("gender").getAsInt());

        click(auth.findViewById(R.id.tv_auth_card));
        GuideAuthenticationChange change = open(GuideAuthenticationChange.class, auth);
        click(change.findViewById(R.id.jump));
        assertEquals(LoginHourlyActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        click(change.findViewById(R.id.submit));
        // Submit opens a popup of photo sources; its photo item starts an image pick for a result
        // that asks for one image.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindow_photo).performClick();
        Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("extra_pick_image_count", 0));
        // A temp file holding a few bytes is handed back as the picked image, so the upload
        // carries content the store can later report as non-empty.
        File photo = File.createTempFile("card", ".png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        Image image = new Image();
        image.imagePath = Uri.fromFile(photo);
        ArrayList<Image> picked = new ArrayList<Image>();
        picked.add(image);
        // Returns the pick as a one-item list of Image under extra_image_data, with its path set
        // to the temp file.
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_image_data", picked));
        // The photo is prepared after the result returns, so the test waits for pendingParams to
        // hold it before pressing the action bar button.
        assertTrue(idleUntil(() -> !change.pendingParams.isEmpty(), 10000));
        click(change.findViewById(R.id.action_bar_right_text));
        assertTrue(idleUntil(change::isFinishing, 10000));
        // After the upload, the user's fontside field names the stored file, which must hold some
        // bytes.
        assertTrue(store().file(user("10002").get("fontside").getAsString()).length > 0);

        // The page also starts the index at defaultIndex 2; startOf skips any starts queued before
        // that one.
        assertEquals(2, startOf(change, GuideIndexActivity.class).getIntExtra("defaultIndex", 0));

        // With form and photo in place, submitting now opens the index at defaultIndex 3 and
        // leaves the locally stored user at status "2".
        click(auth.findViewById(R.id.btn_auth_submit));
        Intent index = startOf(auth, GuideIndexActivity.class);
        assertEquals(3, index.getIntExtra("defaultIndex", 0));
        assertEquals("2", UserStore.getUser(auth).status);

        // Reopened at status 2, the page finishes at once and starts the review page.
        click(main.findViewById(R.id.tv_my_authentication));
        GuideAuthenticationActivity again = open(GuideAuthenticationActivity.class, main);
        assertTrue(again.isFinishing());
        assertEquals(GuideAuthenticationReview.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusPagesFollowTheServersState() {
        // The guide account goes straight to the passed page and the certification page finishes.
        signIn("13800000001", "guide123");
        GuideAuthenticationActivity passed = Robolectric.buildActivity(GuideAuthenticationActivity.class).setup().get();
        assertTrue(passed.isFinishing());
        assertEquals(GuideAuthenticationThrough.class.getName(), shadowOf(passed).getNextStartedActivity().getComponent().getClassName());

        // The row is changed before sign-in so the tourist's session carries status "3", which
        // opens the not-passed page while this page stays open.
        user("10002").addProperty("status", "3");
        signIn("13800000002", "tourist123");
        GuideAuthenticationActivity failed = Robolectric.buildActivity(GuideAuthenticationActivity.class).setup().get();
        assertFalse(failed.isFinishing());
        assertEquals(GuideAuthenticationNotThrough.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstFormChecksEachFieldInTurnAndFiltersTheIdNumber() {
        signIn("13800000002", "tourist123");
        InformationInputActivity form = Robolectric.buildActivity(InformationInputActivity.class).setup().get();
        EditText id = (EditText) form.findViewById(R.id.fi_id_num);
        // The ID filter drops what it rejects: a leading 0 leaves the field empty.
        id.setText("0");
        assertEquals("", id.getText().toString());
        id.setText("1");
        // Across these appends the a is dropped, the digits and X are kept, and the 5 after the
        // eighteenth character is cut, so 1 plus 16 digits plus X gives the 18 characters checked
        // below.
        id.append("a");
        id.append("1010519900101123");
        id.append("X");
        id.append("5");
        assertEquals("11010519900101123X", id.getText().toString());
        id.setText("110105");

        // Each submit stops at the first bad field and shows its toast, in the order name, ID,
        // phone, city, language, hourly rate.
        click(form.findViewById(R.id.submit));
        assertTrue(toastIs(str(R.string.please_write_name)));
        ((EditText) form.findViewById(R.id.fi_name)).setText("王小游");
        click(form.findViewById(R.id.submit));
        assertTrue(toastIs(str(R.string.id_num_error)));
        // Fifteen digits pass the ID check, which moves the error on to the phone.
        id.setText("110105199001011");
        click(form.findViewById(R.id.submit));
        assertTrue(toastIs(str(R.string.phone_number_not_correct)));
        ((EditText) form.findViewById(R.id.fi_telephone)).setText("13800000002");
        click(form.findViewById(R.id.submit));
        assertTrue(toastIs(str(R.string.please_enter_service_city)));
        click(form.findViewById(R.id.fuwuchengshi));
        listDialog(1).performItemClick(null, 0, 0);
        confirm();
        click(form.findViewById(R.id.submit));
        assertTrue(toastIs(str(R.string.please_enter_service_language)));
        click(form.findViewById(R.id.fuwuyuyan));
        listDialog(3).performItemClick(null, 2, 2);
        confirm();
        click(form.findViewById(R.id.submit));
        assertTrue(toastIs(str(R.string.please_set_hourly_pay)));
        // No submit got past the checks, so the server's card field is still empty.
        assertEquals("", user("10002").get("card").getAsString());
    }

    @Test
    public void secondFormPrefillsPicksSendsCodeAndSubmitsGuideNumbers() {
        signIn("13800000001", "guide123");
        InformationInputActivity2 form = Robolectric.buildActivity(InformationInputActivity2.class).setup().get();
        // Name and inviting phone are filled in from the server after load, so the name is awaited
        // before both are read.
        assertTrue(idleUntil(() -> "李向导".equals(text(form.real_name, R.id.input_et)), 10000));
        assertEquals("13800000001", text(form.invitor_id, R.id.input_et));
        // City names and the language dialog arrive later too; the city list must hold both cities
        // before a pick.
        assertTrue(idleUntil(() -> form.cityNames.size() == 2 && form.languageDialog != null, 10000));

        click(form.service_city);
        // Item 1 of the two cities is 上海, and language items 0 and 2 join into 中文、日语.
        listDialog(2).performItemClick(null, 1, 1);
        confirm();
        assertEquals("上海", text(form.service_city, R.id.show_tv));
        click(form.service_language);
        ListView languages = listDialog(3);
        languages.performItemClick(null, 0, 0);
        languages.performItemClick(null, 2, 2);
        confirm();
        assertEquals("中文、日语", text(form.service_language, R.id.show_tv));

        ((EditText) form.phone_number.findViewById(R.id.input_et)).setText("13900000009");
        // Sending writes a verify_codes row for the typed number, which sentCode() reads below.
        click(form.dentifying_code.findViewById(R.id.valid_code_btn));
        assertTrue(idleUntil(() -> toastIs("验证码已发送至 13900000009"), 10000));

        ((android.widget.RadioButton) form.is_guider.findViewById(R.id.yes_rb)).setChecked(true);
        assertEquals(View.VISIBLE, form.guder_certificate_id.getVisibility());
        click(form.commit);
        assertTrue(toastIs("验证码不能为空"));
        EditText code = form.dentifying_code.findViewById(R.id.input_et);
        // Picks a six-digit code that differs from the one sent, whichever it was, so the server's
        // refusal can be checked.
        code.setText("000000".equals(sentCode()) ? "111111" : "000000");
        // Even with a code entered, the empty guide number is caught before anything is sent.
        click(form.commit);
        assertTrue(toastIs("导游证号不能为空"));
        ((EditText) form.guder_certificate_id.findViewById(R.id.input_et)).setText("D-1100-999");
        ((EditText) form.guder_card_id.findViewById(R.id.input_et)).setText("C-77");
        click(form.commit);
        // The wrong code makes the server refuse with this toast, and the stored phone stays
        // 13800000001.
        assertTrue(idleUntil(() -> toastIs("您上次注册信息不完整，本次请提交完整资料！"), 10000));
        assertEquals("13800000001", user("10001").get("phone").getAsString());
        // With the sent code the submit succeeds, the form finishes, and the row takes the picked
        // city, languages, guide number and new phone.
        code.setText(sentCode());
        click(form.commit);
        assertTrue(idleUntil(form::isFinishing, 10000));
        assertTrue(toastIs("资料已提交"));
        JsonObject row = user("10001");
        assertEquals("上海", row.get("city").getAsString());
        assertEquals("中文、日语", row.get("language").getAsString());
        assertEquals("D-1100-999", row.get("guide_num").getAsString());
        assertEquals("13900000009", row.get("phone").getAsString());
    }

    @Test
    public void certificationInfoFromMeTabLoadsPicksAndUpdates() {
        // Opened with nobody signed in, the page fails to load and shows the failure toast.
        GuideCertificationInfoActivity signedOut = Robolectric.buildActivity(GuideCertificationInfoActivity.class).setup().get();
        assertTrue(idleUntil(() -> toastIs(str(R.string.get_information_fail)), 10000));

        signIn("13800000001", "guide123");
        Activity main = meTab();
        click(main.findViewById(R.id.tv_my_certification));
        GuideCertificationInfoActivity info = open(GuideCertificationInfoActivity.class, main);
        // The content view becomes visible once the guide's data has loaded, and it then shows the
        // stored card number.
        assertTrue(idleUntil(() -> info.contentView.getVisibility() == View.VISIBLE, 10000));
        View root = info.getWindow().getDecorView();
        assertEquals("D-1100-012345", text(root, R.id.tv_card));
        // The guide number field stays hidden until the yes button is clicked.
        assertEquals(View.GONE, info.guideIdView.getVisibility());
        click(info.findViewById(R.id.rb_sure));
        assertEquals(View.VISIBLE, info.guideIdView.getVisibility());
        ((EditText) info.findViewById(R.id.et_guide_num)).setText("D-1100-888");

        // Both dialogs are built from lists loaded after the page opens, so both are awaited
        // before clicking.
        assertTrue(idleUntil(() -> info.cityDialog != null && info.languageDialog != null, 10000));
        click(info.cityView);
        listDialog(2).performItemClick(null, 1, 1);
        confirm();
        click(info.languageView);
        // A single pick of item 1 replaces the shown languages with 英语 alone.
        listDialog(3).performItemClick(null, 1, 1);
        confirm();
        assertEquals("英语", text(root, R.id.tv_language));
        // The action bar button sends city, language and guide number together; the 修改成功 toast
        // marks the reply, after which the row holds all three.
        click(info.findViewById(R.id.action_bar_right_text));
        assertTrue(idleUntil(() -> toastIs("修改成功"), 10000));
        JsonObject row = user("10001");
        assertEquals("上海", row.get("city").getAsString());
        assertEquals("英语", row.get("language").getAsString());
        assertEquals("D-1100-888", row.get("guide_num").getAsString());
    }
}
