/*
 * Drives the profile screens under Robolectric against the test server from ServerTestBase. It
 * checks each screen's fields and the screens it starts, and what a save writes to the server's
 * stored records and to the local UserStore. Each test signs in, builds activities, then clicks
 * views and advances the main looper's virtual clock so that asynchronous replies and toasts
 * arrive. The helpers share that clock: tap and waitFor each move it forward 600 ms. open takes
 * started-activity intents off the queue in the order the taps produced them. Store records are
 * read after saves and edited beforehand to steer the server's answers.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.LoadingDialog;
import com.cyberia.tourDidi.widget.OptionPickerDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The profile group's jobs: profile page, nickname, name with gender and age, intro, tags, zone and its route count. */
public class ProfileJobsTest extends ServerTestBase {

    /**
     * Polls by idling the main looper 600 ms of virtual time before each check, so replies posted
     * with a delay can land; the test fails if idleUntil reports that the condition never held
     * within its 10000 budget.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return condition.getAsBoolean();
        }, 10000));
    }

    /** Clicks after the double-click interval has passed. */
    private static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // An id absent from the layout gives null here, so the test fails with a
        // NullPointerException at the tap rather than later.
        a.findViewById(id).performClick();
    }

    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // Takes and removes the next intent the source activity started, so two opens after two
        // taps match them in order; a null intent means nothing was started and fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs the new activity through create, start and resume with the checked intent,
        // so its extras reach the screen.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static JsonObject guide() {
        // Looked up on each call, so every assertion reads the store as it stands after the
        // preceding save.
        return store().find("users", "uid", "10001");
    }

    /**
     * Renders a tag cloud as one string: each child's name text, prefixed with "*" when selected
     * and joined by spaces; a selected 历史文化 followed by an unselected 美食 gives "*历史文化 美食", and an
     * empty cloud gives "".
     */
    private static String tags(Activity a, int id) {
        ViewGroup view = (ViewGroup) a.findViewById(id);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView name = (TextView) view.getChildAt(i).findViewById(R.id.name);
            names.append(name.isSelected() ? "*" : "").append(name.getText()).append(' ');
        }
        return names.toString().trim();
    }

    static void pick(String option) {
        // The cast throws ClassCastException when the newest dialog is not an option picker, so
        // this must follow the tap that opened one.
        OptionPickerDialog picker = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        picker.setSelectedItem(option);
        picker.findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void meTabOpensProfileWhichShowsPicksAndSaves() {
        // Signs in as the guide account; the later asserts read that guide's record through
        // guide().
        signIn("13800000001", "guide123");
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
        index.findViewById(R.id.tab_me).performClick();
        // Idling lets the tab switch run, so the me page's rows exist before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(index, R.id.tv_my_name);
        // The name and zone screens are only checked for being started; their intents must be
        // consumed here so the next open finds the profile intent.
        open(GuideGenderNameEditActivity.class, index);
        tap(index, R.id.tv_my_zone);
        open(GuideZoneActivity.class, index);
        tap(index, R.id.tv_my_profile);
        GuiderEditActivity edit = open(GuiderEditActivity.class, index);

        // The tag cloud fills after the server replies, so the other profile fields are read only
        // once it has filled.
        waitFor(() -> tags(edit, R.id.wrapview_had_tags).equals("历史文化"));
        assertEquals("李向导", text(edit, R.id.item_nik_name));
        assertEquals("男", text(edit, R.id.tv_gender_show));
        assertEquals("35", text(edit, R.id.tv_age));
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], which is
        // checked in place without building the screen.
        int[] rows = {R.id.nike_lay, R.id.intro_lay, R.id.tag_lay, R.id.set_password, R.id.certificate_lay};
        Class<?>[] screens = {GuideNickNameEditActivity.class, GuiderMyIntroActivity.class,
                GuiderEditTagsActivity.class, SetPasswordActivity.class, GuideCertificationInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(edit, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        }
        // The gender is set already, so its picker stays shut.
        tap(edit, R.id.ll_gender);
        assertFalse(ShadowDialog.getLatestDialog() instanceof OptionPickerDialog);
        tap(edit, R.id.ll_age);
        // Age is chosen in an option picker, not typed, and the chosen value shows at once, before
        // any save.
        pick("40");
        assertEquals("40", text(edit, R.id.tv_age));
        tap(edit, R.id.address);
        // The city chooser is started for a result, so its answer is fed back with receiveResult,
        // carrying the city under the "citymode" extra.
        Intent city = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivityGuide.class.getName(), city.getComponent().getClassName());
        shadowOf(edit).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("citymode", "上海"));
        tap(edit, R.id.action_bar_right_text);
        // Saving is asynchronous, and the success toast marks the point at which the server has
        // answered.
        waitFor(() -> str(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, guide().get("age").getAsInt());
        assertEquals("上海", guide().get("city").getAsString());
        assertEquals("上海", UserStore.getUser(edit).city);
        assertEquals(40, UserStore.getUser(edit).age);
    }

    @Test
    public void genderIsSetOnceWithConfirmOnProfilePageAndOnNameScreen() {
        // Clears the gender of the account signed in next, so its profile starts with no gender
        // set.
        store().find("users", "uid", "10002").addProperty("gender", 0);
        signIn("13800000002", "tourist123");
        GuiderEditActivity first = Robolectric.buildActivity(GuiderEditActivity.class).setup().get();
        tap(first, R.id.action_bar_right_text);
        // A save with no gender picked still succeeds, and the gender row keeps showing the
        // modify_gender prompt.
        waitFor(() -> str(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(str(R.string.modify_gender), text(first, R.id.tv_gender_show));
        GuideGenderNameEditActivity name = Robolectric.buildActivity(GuideGenderNameEditActivity.class).setup().get();
        tap(name, R.id.action_bar_right_text);
        // Saving unchanged values is refused with a toast, and the test checks it without waiting.
        assertEquals(str(R.string.me_message_not_change), ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_name)).setText("小游游小游游小游游小游游小游游");
        // The name field holds at most 12 characters: the 15-character input is cut to its first
        // 12, and the name_length toast is shown.
        assertEquals("小游游小游游小游游小游游", text(name, R.id.et_name));
        assertEquals(str(R.string.name_length), ShadowToast.getTextOfLatestToast());
        tap(name, R.id.action_bar_right_text);
        // A name alone cannot be saved while no gender is set.
        assertEquals(str(R.string.please_choice_gender), ShadowToast.getTextOfLatestToast());
        tap(name, R.id.tv_gender);
        pick("女");
        tap(name, R.id.tv_age);
        pick("30");
        // On this screen the age text carries the 岁 suffix, while the profile page shows the bare
        // number.
        assertEquals("30岁", text(name, R.id.tv_age));
        tap(name, R.id.action_bar_right_text);
        // Saving a gender first asks for confirmation in a dialog, and the save goes ahead only
        // after its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(name::isFinishing);
        JsonObject user = store().find("users", "uid", "10002");
        // 女 is stored as 2, both on the server and in the result extra.
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals(30, user.get("age").getAsInt());
        assertEquals(2, shadowOf(name).getResultIntent().getIntExtra("key_gender", 0));
        assertEquals("小游游小游游小游游小游游", UserStore.getUser(name).name);

        // The profile page of a device that still holds no gender offers the picker; the server
        // keeps the gender set above and refuses another.
        User stale = UserStore.getUser(name);
        // Clearing the gender only in the local copy makes the profile page treat it as unset,
        // while the server still holds 2.
        stale.gender = 0;
        UserStore.saveUser(name, stale);
        GuiderEditActivity edit = Robolectric.buildActivity(GuiderEditActivity.class).setup().get();
        tap(edit, R.id.ll_gender);
        pick("男");
        assertEquals("男", text(edit, R.id.tv_gender_show));
        tap(edit, R.id.action_bar_right_text);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The refusal text comes from the server reply, and the stored gender checked after it
        // stays 2.
        waitFor(() -> "性别只能设置一次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, user.get("gender").getAsInt());
    }

    @Test
    public void nicknameKeepsItsRuleAndSaves() {
        signIn("13800000001", "guide123");
        GuideNickNameEditActivity nick = Robolectric.buildActivity(GuideNickNameEditActivity.class).setup().get();
        View save = nick.findViewById(R.id.action_bar_right_text);
        // Save starts disabled while the nickname field is empty.
        assertFalse(save.isEnabled());
        EditText field = (EditText) nick.findViewById(R.id.et_nickname);
        field.setText("   ");
        // Any text, even only spaces, enables save; a blank nickname is refused afterwards with a
        // toast, and the screen stays open.
        assertTrue(save.isEnabled());
        tap(nick, R.id.action_bar_right_text);
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nick.isFinishing());
        field.setText("导游小李");
        tap(nick, R.id.action_bar_right_text);
        waitFor(nick::isFinishing);
        assertEquals("导游小李", guide().get("name").getAsString());
        // The new nickname goes back to the caller under "key_text" as well as to the server.
        assertEquals("导游小李", shadowOf(nick).getResultIntent().getStringExtra("key_text"));
        // A newly built profile page reads the saved nickname.
        GuiderEditActivity edit = Robolectric.buildActivity(GuiderEditActivity.class).setup().get();
        assertEquals("导游小李", text(edit, R.id.item_nik_name));
    }

    @Test
    public void introSavesAndShowsOnProfilePage() {
        signIn("13800000001", "guide123");
        GuiderMyIntroActivity intro = Robolectric.buildActivity(GuiderMyIntroActivity.class).setup().get();
        // The field starts filled with the intro already stored for the guide.
        assertEquals(guide().get("intro").getAsString(), text(intro, R.id.et_intro));
        ((EditText) intro.findViewById(R.id.et_intro)).setText("  上海外滩讲解  ");
        tap(intro, R.id.action_bar_right_text);
        waitFor(intro::isFinishing);
        assertEquals(str(R.string.save_personal_introduction_success), ShadowToast.getTextOfLatestToast());
        // Leading and trailing spaces are trimmed before the intro is stored.
        assertEquals("上海外滩讲解", guide().get("intro").getAsString());
        GuiderEditActivity edit = Robolectric.buildActivity(GuiderEditActivity.class).setup().get();
        assertEquals("上海外滩讲解", text(edit, R.id.intro));
    }

    @Test
    public void tagsAreChosenAndSavedOrRefused() {
        signIn("13800000001", "guide123");
        GuiderEditTagsActivity tags = Robolectric.buildActivity(GuiderEditTagsActivity.class).setup().get();
        // The cloud lists every tag the server holds, with the guide's own 历史文化 marked as
        // selected.
        waitFor(() -> tags(tags, R.id.wrapview_tags).equals("*历史文化 美食 摄影"));
        ViewGroup cloud = (ViewGroup) tags.findViewById(R.id.wrapview_tags);
        // Each click toggles one tag: the first deselects 历史文化, and the second selects 美食.
        cloud.getChildAt(0).findViewById(R.id.name).performClick();
        cloud.getChildAt(1).findViewById(R.id.name).performClick();
        assertEquals("历史文化 *美食 摄影", tags(tags, R.id.wrapview_tags));
        // A tag the server no longer has is refused; the screen stays for another try.
        store().find("tags", "name", "美食").addProperty("name", "小吃");
        tap(tags, R.id.action_bar_right_text);
        waitFor(() -> "没有“美食”这一项".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server's message and the screen's own modify_label_error toast appear;
        // showedToast looks through all toasts shown, not only the latest.
        assertTrue(ShadowToast.showedToast(str(R.string.modify_label_error)));
        assertEquals(View.GONE, tags.findViewById(R.id.loading).getVisibility());
        assertFalse(tags.isFinishing());
        // Restoring the name lets the same selection save on the next try.
        store().find("tags", "name", "小吃").addProperty("name", "美食");
        tap(tags, R.id.action_bar_right_text);
        waitFor(tags::isFinishing);
        assertEquals(str(R.string.modify_label_success), ShadowToast.getTextOfLatestToast());
        // Only the selected tag is stored, and the deselected one is gone from the array.
        assertEquals("[\"美食\"]", guide().get("tags").toString());
        GuiderEditActivity edit = Robolectric.buildActivity(GuiderEditActivity.class).setup().get();
        waitFor(() -> tags(edit, R.id.wrapview_had_tags).equals("美食"));
    }

    @Test
    public void zoneIsEditedAndItsRouteCountFollows() {
        signIn("13800000001", "guide123");
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<GuideZoneActivity> controller = Robolectric.buildActivity(GuideZoneActivity.class).setup();
        GuideZoneActivity zone = controller.get();
        // The route count and the zone both load asynchronously, so both are awaited together.
        waitFor(() -> text(zone, R.id.tv_route_count).equals("1条") && text(zone, R.id.tv_zone).equals("故宫"));
        tap(zone, R.id.tv_zone);
        GuiderEditZoneActivity edit = open(GuiderEditZoneActivity.class, zone);
        // The editor marks the guide's current zone, 故宫, among all the zones.
        waitFor(() -> tags(edit, R.id.wrapview_tags).equals("*故宫 天坛 外滩"));
        ViewGroup cloud = (ViewGroup) edit.findViewById(R.id.wrapview_tags);
        // Toggles 故宫 off and 外滩 on, which leaves 外滩 as the only chosen zone.
        cloud.getChildAt(0).findViewById(R.id.name).performClick();
        cloud.getChildAt(2).findViewById(R.id.name).performClick();
        tap(edit, R.id.action_bar_right_text);
        waitFor(edit::isFinishing);
        assertEquals("[\"外滩\"]", guide().get("zone").toString());

        // A claimed route's ordered broadcast shows the loading dialog until the page is back.
        zone.sendOrderedBroadcast(new Intent(GuideZoneActivity.ACTION_ROUTE_COUNT), null);
        // Idling delivers the ordered broadcast, sent through the zone screen itself, to that
        // screen's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pausing and resuming brings the page back, which closes the loading dialog and reloads
        // the count and the zone.
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the reload the zone reads 外滩 and the route count reads 0条.
        waitFor(() -> text(zone, R.id.tv_route_count).equals("0条") && text(zone, R.id.tv_zone).equals("外滩"));
    }
}
