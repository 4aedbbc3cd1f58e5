/*
 * Drives the guide's "me"-tab screens against the test server's store. Each test signs in as guide
 * 10001 and opens a screen through fromMeTab, which clicks a BannerFragment row and builds the
 * started screen from that row's intent. The test then acts on the screen's views and checks both
 * the popup or toast text and the rows written to store(). tips reads the latest dialog's content
 * view, and guideService reads the guide_services row for uid 10001, which myServiceTime changes
 * at its end. The service-time dates are checked against LocalDate.now(), so the expected values
 * move with the clock.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.fragment.BannerFragment;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.widget.TimePickView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

/** The service group's jobs: my hourly wage, my service time, new services. */
public class ServiceJobsTest extends ServerTestBase {

    /** The text of the latest tips popup, once one is shown. */
    private static String tips() {
        // The dialog and its tv_content view may only appear after a server reply, so both are
        // polled. A dialog without that view does not end the wait.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** Taps the "me" tab's row and starts the screen it asks for with its intent. */
    private static <T extends Activity> T fromMeTab(int row, Class<T> screen) throws ReflectiveOperationException {
        // ClickUtil keeps lastClickTime in a static field that outlives a single test. Zeroing it
        // by reflection makes the row click below count as a first click rather than one that
        // comes too soon after an earlier test's click.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // A bare Activity hosts BannerFragment so the "me" rows can be clicked without the real
        // main screen. commitNow attaches the fragment's views at once, so findViewById can find
        // the row on the next line.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new BannerFragment()).commitNow();
        host.findViewById(row).performClick();
        // The click only records the intent. The target screen is then built from that same
        // intent, so any extras the row puts in reach it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static JsonObject guideService() {
        return store().find("guide_services", "uid", "10001");
    }

    /** The wage comes from the guide's detail; a failed upload says so; a saved one ends on the main screen. */
    @Test
    public void myHourlyWage() throws ReflectiveOperationException {
        signIn("13800000001", "guide123");
        GuiderMyHourlyActivity screen = fromMeTab(R.id.tv_my_hourly, GuiderMyHourlyActivity.class);
        // "100" is the wage held in the guide's detail. The wait covers the load that fills the
        // field after setup.
        assertTrue(idleUntil(() -> "100".equals(text(screen, R.id.hourly)), 10000));

        ((EditText) screen.findViewById(R.id.hourly)).setText("150");
        // The last token row is taken as the one signIn just created. Overwriting its value in
        // place means the client's token no longer matches, so the next submit fails on the
        // server.
        JsonObject token = store().all("tokens").get(store().all("tokens").size() - 1);
        String signedIn = token.get("token").getAsString();
        token.addProperty("token", "expired");
        screen.findViewById(R.id.submit).performClick();
        assertEquals(str(R.string.hourly_wage_upload_error), tips());
        // The failed upload must leave the user row without a price.
        assertFalse(store().find("users", "uid", "10001").has("price"));

        // Putting the original value back makes the client's token match again, so the retry goes
        // through without signing in again.
        token.addProperty("token", signedIn);
        screen.findViewById(R.id.submit).performClick();
        // After the first submit, the latest dialog is still the error popup. Waiting for the
        // started activity first makes tips() read the popup from the second reply.
        assertTrue(idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
        assertEquals(str(R.string.being_audited), tips());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(GuideIndexActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is required so the return to GuideIndexActivity clears the screens above an
        // existing home screen rather than adding another on top.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("150", store().find("users", "uid", "10001").get("price").getAsString());
    }

    /** Turns the time wheels after a tap on the start or end time. */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        // The tap on a time row is what shows the shared time_pick view, as the assert below
        // checks.
        screen.findViewById(row).performClick();
        TimePickView pick = (TimePickView) screen.findViewById(R.id.time_pick);
        assertEquals(View.VISIBLE, pick.getVisibility());
        ((NumberPicker) pick.getChildAt(0)).setValue(hour);
        ((NumberPicker) pick.getChildAt(1)).setValue(minute);
        // NumberPicker.setValue does not notify the change listener, so onValueChange is called by
        // hand on the minute wheel. That call writes the chosen time into the tapped row's text.
        pick.onValueChange((NumberPicker) pick.getChildAt(1), 0, minute);
    }

    /** Working hours and service dates load, are picked and saved; a bad span and a missing guide say so. */
    @Test
    public void myServiceTime() throws ReflectiveOperationException {
        signIn("13800000001", "guide123");
        GuiderTimeManageActivity screen = fromMeTab(R.id.tv_my_service_time, GuiderTimeManageActivity.class);
        // The loaded span is 09:00-18:00. Date rows 0 to 13 are checked and row 14 is not, which
        // gives 14 service days.
        assertTrue(idleUntil(() -> "09:00".equals(text(screen, R.id.tv_start_time)), 10000));
        assertEquals("18:00", text(screen, R.id.tv_end_time));
        ListView dates = (ListView) screen.findViewById(R.id.service_dates);
        assertTrue(dates.isItemChecked(0) && dates.isItemChecked(13));
        assertFalse(dates.isItemChecked(14));

        // 08:00 to 07:30 ends before it starts. The save is refused with modify_time_error and the
        // screen stays open, while the start row already shows 08:00.
        pickTime(screen, R.id.tv_start_time, 8, 0);
        pickTime(screen, R.id.tv_end_time, 7, 30);
        assertEquals("08:00", text(screen, R.id.tv_start_time));
        screen.findViewById(R.id.action_bar_right_text).performClick();
        assertEquals(str(R.string.modify_time_error), tips());
        assertFalse(screen.isFinishing());

        // The span is now 08:00-17:30. Clicking row 0 unchecks it and clicking row 20 checks it,
        // so the 14 checked rows become 1 to 13 plus 20.
        pickTime(screen, R.id.tv_end_time, 17, 30);
        dates.performItemClick(null, 0, 0);
        dates.performItemClick(null, 20, 20);
        screen.findViewById(R.id.action_bar_right_text).performClick();
        assertTrue(idleUntil(screen::isFinishing, 10000));
        assertEquals(str(R.string.modify_time_success), tips());
        assertEquals("08:00-17:30", guideService().get("work_date").getAsString());
        // Row n stands for today plus n days. The first saved date is tomorrow (row 1) and the
        // 14th is today plus 20 (row 20), so the dates are stored in row order.
        assertEquals(14, guideService().getAsJsonArray("dates").size());
        assertEquals(LocalDate.now().plusDays(1).toString(), guideService().getAsJsonArray("dates").get(0).getAsString());
        assertEquals(LocalDate.now().plusDays(20).toString(), guideService().getAsJsonArray("dates").get(13).getAsString());

        // A fresh screen reloads from the server and shows the saved start time and checked rows.
        GuiderTimeManageActivity again = Robolectric.buildActivity(GuiderTimeManageActivity.class).setup().get();
        assertTrue(idleUntil(() -> "08:00".equals(text(again, R.id.tv_start_time)), 10000));
        ListView saved = (ListView) again.findViewById(R.id.service_dates);
        assertTrue(!saved.isItemChecked(0) && saved.isItemChecked(1) && saved.isItemChecked(20));

        // Setting uid to 0 detaches the service row from guide 10001, so the next load finds no
        // guide for the signed-in user.
        guideService().addProperty("uid", 0);
        GuiderTimeManageActivity missing = Robolectric.buildActivity(GuiderTimeManageActivity.class).setup().get();
        // The server's not-found message arrives as a toast, and both the time content and the
        // save button stay hidden.
        assertTrue(idleUntil(() -> "导游不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, missing.findViewById(R.id.time_content).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.action_bar_right_text).getVisibility());
    }

    /** An empty proposal is refused and the screen stays; a written one is stored and the screen closes. */
    @Test
    public void newServices() throws ReflectiveOperationException {
        signIn("13800000001", "guide123");
        NewServicesActivity screen = fromMeTab(R.id.tv_new_services, NewServicesActivity.class);
        // Submitting with an empty et_content gives feedback_error and keeps the screen open.
        screen.findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(() -> ShadowToast.showedToast(str(R.string.feedback_error)), 10000));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_content)).setText("夜游故宫讲解");
        screen.findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(screen::isFinishing, 10000));
        assertTrue(ShadowToast.showedToast(str(R.string.feedback_success)));
        // The row is read at index 0, which relies on new_services holding no earlier rows. Its
        // uid comes from the signed-in guide, not from the form.
        JsonObject row = store().all("new_services").get(0);
        assertEquals("夜游故宫讲解", row.get("content").getAsString());
        assertEquals(10001, row.get("uid").getAsInt());
    }
}
