/*
 * Exercises the launch screens. SplashActivity's version check runs against the store's versions
 * table, along with its splash image download and cache. SplashWithBaiDuUpdateActivity is driven
 * by the bdupdate.* system properties, and GuideSplashActivityGuide's splash list and voucher
 * count are checked, as are the intro pager and the wait screen. Every test starts with
 * first_launch false, and the After hook clears both system properties so one test's setting
 * cannot leak into the next. addVersion seeds a version row plus its apk bytes, and waitFor moves
 * the main looper forward in 100 ms steps while polling, so delayed steps can run.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.TokenInfo;
import com.cyberia.tourDidi.util.PrefsUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/** The start group's jobs: splash, update check, splash images, the Baidu splash, the alternate splash, intro. */
public class StartJobsTest extends ServerTestBase {


    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intro was seen on an earlier start. */
    @Before
    public void introSeen() {
        // Storing first_launch as false lets each splash screen go on to its usual next screen
        // instead of the intro.
        PrefsUtil.putBoolean(app(), "first_launch", false);
    }

    @After
    public void clearBaiduSetting() {
        // System properties last for the whole JVM. Without clearing them, a later Baidu splash
        // would see a stale changelog or apk path.
        System.clearProperty("bdupdate.changelog");
        System.clearProperty("bdupdate.apk");
    }

    /**
     * forced 1 marks a mandatory update. The description carries HTML tags so the dialog's plain
     * text can be checked, and the three stored apk bytes sit under the same file name the row
     * points to.
     */
    private void addVersion(String version, int forced) {
        JsonObject row = new JsonObject();
        row.addProperty("version", version);
        row.addProperty("file", "tourdidi-" + version + ".apk");
        row.addProperty("forced", forced);
        row.addProperty("description", "<b>修复</b>若干问题");
        store().add("versions", row);
        store().putFile("tourdidi-" + version + ".apk", new byte[] {1, 2, 3});
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(idleUntil(() -> {
            // Each poll advances the main looper's clock 100 ms, so posts delayed on it run even
            // though no real time passes, within the 10000 limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 10000));
    }

    private static boolean startedNext(Activity activity, Class<?> cls) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        // Both null checks are needed: peek returns null when nothing has started yet, and an
        // intent built only from data, such as an install intent, has no component.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }

    @Test
    public void forcedUpdateDialogShowsDescriptionAndQuit() {
        addVersion("1.0.1", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The <b> tags are gone from the shown text. A forced update puts a quit label on the left
        // button.
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.update_info)).getText().toString());
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.left_btn)).getText().toString());
    }

    @Test
    public void updateDownloadsOnceThenReturnRefreshesUserAndChecksAgain() {
        addVersion("1.0.1", 0);
        // A token for user 10002 is stored so that the return from the installer can refresh that
        // user from the server.
        UserStore.saveToken(app(), new com.google.gson.Gson().fromJson("{\"accessToken\":\"seed-token-10002\"}", TokenInfo.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first tap starts the download and says so. The second tap, made after the installer
        // was started with request code 100, reports the package as already downloaded.
        dialog.findViewById(R.id.right_btn).performClick();
        assertEquals(app().getString(R.string.download_installation_package), ShadowToast.getTextOfLatestToast());
        waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult install = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(100, install.requestCode);
        dialog.findViewById(R.id.right_btn).performClick();
        assertEquals(app().getString(R.string.installation_package_downloaded), ShadowToast.getTextOfLatestToast());

        // Returning from the installer, even with RESULT_CANCELED, refreshes the stored user and
        // runs the version check again, which shows a second dialog.
        shadowOf(splash).receiveResult(install.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> UserStore.getUser(app()) != null && ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(10002, UserStore.getUser(app()).uid);
    }

    @Test
    public void splashImageIsKeptShownNextTimeAndNotFetchedAgain() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The server's splash url must be stored in prefs and the image saved as splash.jpg in the
        // tourDidi directory on external storage.
        String url = System.getProperty("tourdidi.server") + "/files/splash2.png";
        waitFor(() -> url.equals(PrefsUtil.getString(app(), "splash_img_url")) && new File(splashDir(), "splash.jpg").exists());

        // A second start shows the cached file as a bitmap. The file is then deleted and 1.5 s
        // passes, and it is not downloaded again while the stored url is unchanged.
        ImageView root = Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.root);
        assertTrue(root.getDrawable() instanceof BitmapDrawable);
        new File(splashDir(), "splash.jpg").delete();
        idleUntil(() -> false, 1500);
        assertFalse(new File(splashDir(), "splash.jpg").exists());
    }

    private static File splashDir() {
        return new File(android.os.Environment.getExternalStorageDirectory(), "tourDidi");
    }

    @Test
    public void baiduUpdateInstallsWithProgressThenJumps() throws IOException {
        // A real file in the cache dir gives the install intent a path to point at.
        File apk = new File(app().getCacheDir(), "new.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {1, 2, 3});
        }
        System.setProperty("bdupdate.changelog", "新版本说明");
        System.setProperty("bdupdate.apk", apk.getPath());
        SplashWithBaiDuUpdateActivity splash = Robolectric.buildActivity(SplashWithBaiDuUpdateActivity.class).setup().get();
        // updateDialog is read straight off the activity's field. isShowing is part of the wait,
        // so the dialog must be up, not just built.
        waitFor(() -> splash.updateDialog != null && splash.updateDialog.isShowing());
        assertEquals("新版本说明", ((TextView) splash.updateDialog.findViewById(R.id.update_info)).getText().toString());
        splash.updateDialog.findViewById(R.id.right_btn).performClick();
        // The right button starts the install with the apk's path as the intent data, and the
        // screen still moves on to GuideIndexActivity.
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(apk.getPath(), install.getData().getPath());
        waitFor(() -> startedNext(splash, GuideIndexActivity.class));
    }

    @Test
    public void baiduRetryClosesDialogAndJumps() {
        // Only the changelog is set here. The left button closes the dialog and the screen moves
        // on.
        System.setProperty("bdupdate.changelog", "新版本说明");
        SplashWithBaiDuUpdateActivity splash = Robolectric.buildActivity(SplashWithBaiDuUpdateActivity.class).setup().get();
        waitFor(() -> splash.updateDialog != null && splash.updateDialog.isShowing());
        splash.updateDialog.findViewById(R.id.left_btn).performClick();
        assertFalse(splash.updateDialog.isShowing());
        waitFor(() -> startedNext(splash, GuideIndexActivity.class));
    }

    @Test
    public void guideSplashCachesSplashesKeepsVoucherCountAndUpgrades() {
        // refresh loads user 10002 before the splash starts, and the voucher count key below
        // carries that uid.
        UserStore.saveToken(app(), new com.google.gson.Gson().fromJson("{\"accessToken\":\"seed-token-10002\"}", TokenInfo.class));
        UserStore.refresh(app());
        waitFor(() -> UserStore.getUser(app()) != null);
        addVersion("1.0.1", 0);
        GuideSplashActivityGuide splash = Robolectric.buildActivity(GuideSplashActivityGuide.class).setup().get();
        // One start must produce three things: key_splashs (holding splash2.png), an update dialog
        // for 1.0.1, and key_user_voucher_count_10002 in the tourDidi prefs. Using -1 as the
        // default makes a missing key fail instead of reading as zero.
        waitFor(() -> PrefsUtil.getString(app(), "key_splashs") != null && ShadowDialog.getLatestDialog() != null
                && app().getSharedPreferences("tourDidi", Context.MODE_PRIVATE).contains("key_user_voucher_count_10002"));
        assertTrue(PrefsUtil.getString(app(), "key_splashs").contains("splash2.png"));
        assertEquals(1, app().getSharedPreferences("tourDidi", Context.MODE_PRIVATE).getInt("key_user_voucher_count_10002", -1));
        // The left button dismisses the update, after which the screen jumps to
        // GuideIndexActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        waitFor(() -> startedNext(splash, GuideIndexActivity.class));
    }

    @Test
    public void unreadableServerVersionCountsAsNoUpdate() {
        // "1.0.x" cannot be read as a version. Even with forced 1, no dialog shows and the splash
        // goes straight on.
        addVersion("1.0.x", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> startedNext(splash, GuideIndexActivity.class));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void emptyVersionListCountsAsNoUpdate() throws ReflectiveOperationException {
        // The versions table is swapped for an empty array through Store's private data field.
        // Both splash screens must still move on to GuideIndexActivity.
        Field data = Store.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(store())).add("versions", new JsonArray());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> startedNext(splash, GuideIndexActivity.class));
        GuideSplashActivityGuide other = Robolectric.buildActivity(GuideSplashActivityGuide.class).setup().get();
        waitFor(() -> startedNext(other, GuideIndexActivity.class));
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // The "expired" token makes the server refuse the request, and the toast shows the
        // server's own message text.
        UserStore.saveToken(app(), new com.google.gson.Gson().fromJson("{\"accessToken\":\"expired\"}", TokenInfo.class));
        UserStore.saveUser(app(), new com.google.gson.Gson().fromJson("{\"uid\":10002}", com.cyberia.tourDidi.model.User.class));
        Robolectric.buildActivity(GuideSplashActivityGuide.class).setup();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void introPagesDotsAndLastPageFinishes() {
        // The intro has three pages and three dots. The selected dot follows the page, and
        // startButton shows only on the last page.
        GuideIntroActivity intro = Robolectric.buildActivity(GuideIntroActivity.class).setup().get();
        LinearLayout dots = intro.findViewById(R.id.guide_dots);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        ViewPager pager = intro.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(1);
        assertEquals(View.GONE, intro.startButton.getVisibility());
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        assertEquals(View.VISIBLE, intro.startButton.getVisibility());
        // The pager's last child is taken as the last page's view, and a click on it finishes the
        // intro.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void waitScreenClosesOnClick() {
        WaitActivityGuide wait = Robolectric.buildActivity(WaitActivityGuide.class).setup().get();
        wait.findViewById(R.id.wait_root).performClick();
        assertTrue(wait.isFinishing());
    }
}
