/*
 * Drives the discover screens under Robolectric against the seeded store from ServerTestBase: the
 * city's landmarks in the index's discover tab, with paging and refresh by pulling, a
 * destination's routes, spots near a location, and the two city pickers. Clicks, pulls and waits
 * all step the main looper forward by hand, so delayed work the views post gets to run. The
 * location is set through a system property and cached statically in ErrorHandler, and both are
 * cleared after each test so neither carries into the next.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The discover group's jobs: landmarks of a city, a destination's routes, spots near me, the city picker. */
public class DiscoverJobsTest extends ServerTestBase {

    @After
    public void forgetLocation() {
        System.clearProperty("amap.location");
        ErrorHandler.cachedLocation = null;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each poll first runs 100 ms of main-looper time, so timers and delayed posts move on
        // while idleUntil keeps polling.
        assertTrue(idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 10000));
    }

    /** Clicks as a user does, past the fast-click guard. */
    private static void click(View view) {
        // 600 ms of idle time clears the guard after any earlier click; the assert fails if no
        // click listener handles the view, and the idle afterwards runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row) {
        return ((TextView) row).getText().toString();
    }

    private static RecyclerView discoverTab(GuideIndexActivity index) {
        click(index.findViewById(R.id.tab_discover));
        // The list is looked up through the fragment the index shows after the tab switch.
        return index.currentFragment.getView().findViewById(R.id.recyclerview);
    }

    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drags the list by dy pixels and lets go, as a finger pulls it (positive: down). */
    private static void pull(View list, int dy) {
        // Twenty moves 10 ms apart, then the up at 300 ms; for an 800-pixel view with dy -400,
        // each step moves 20 pixels up from the centre.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void landmarksOfTheCityPagedPulledBothWaysSwitchCityAndOpenASpot() {
        // Adds ten Beijing landmarks, ids 4 to 13, to those already seeded.
        for (int i = 4; i < 14; i++) {
            JsonObject spot = new JsonObject();
            spot.addProperty("id", i);
            spot.addProperty("name", "地标" + i);
            spot.addProperty("city", "beijing");
            store().add("scenics", spot);
        }
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
        RecyclerView rows = discoverTab(index);
        View pullView = index.currentFragment.getView().findViewById(R.id.pulltorefresh_twowayview);
        TextView cityLabel = index.currentFragment.getView().findViewById(R.id.action_bar_left_text);
        // 11 items are the 我的位置 row plus a first page of ten landmarks, starting with 故宫.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("北京", cityLabel.getText().toString());
        assertEquals("我的位置", text(rows.getChildAt(0)));
        assertEquals("故宫", text(rows.getChildAt(1)));

        rows.scrollToPosition(10);
        waitFor(() -> !rows.canScrollVertically(1));
        // Dragging up at the bottom loads the next page; the count goes to 13, so the two
        // remaining landmarks bring Beijing to twelve in all.
        pull(pullView, -pullView.getHeight() / 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        rows.scrollToPosition(0);
        waitFor(() -> !rows.canScrollVertically(-1));
        // Dragging down at the top reloads from the first page, back to 11.
        pull(pullView, pullView.getHeight() / 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        click(cityLabel);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView cities = popup.getContentView().findViewById(R.id.rv_city);
        // The popup lists two cities; the second closes it, relabels the bar 上海 and reloads the
        // rows as the location row plus 外滩.
        waitFor(() -> cities.getChildCount() == 2);
        click(cities.getChildAt(1));
        assertTrue(!popup.isShowing());
        assertEquals("上海", cityLabel.getText().toString());
        waitFor(() -> rows.getChildCount() == 2 && "外滩".equals(text(rows.getChildAt(1))));

        // A landmark row passes its id and name to the destination page; row 0 opens the
        // my-location page instead.
        click(rows.getChildAt(1));
        Intent spot = nextStarted(index, GuiderDestinationActivity.class);
        assertEquals(3, spot.getIntExtra("extra_spot_id", 0));
        assertEquals("外滩", spot.getStringExtra("extra_spot_title"));
        click(rows.getChildAt(0));
        nextStarted(index, DiscoverMyLocActivity.class);
    }

    @Test
    public void destinationShowsItsRoutesPagedAndOpensRouteAndGuide() {
        for (int i = 10; i < 20; i++) {
            // Ten copies of route 1, with ids 10 to 19, give spot 1 eleven routes.
            JsonObject route = store().find("routes", "id", "1").deepCopy();
            route.addProperty("id", i);
            store().add("routes", route);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuiderDestinationActivity.class)
                .putExtra("extra_spot_id", 1).putExtra("extra_spot_title", "故宫");
        GuiderDestinationActivity page = Robolectric.buildActivity(GuiderDestinationActivity.class, intent).setup().get();
        RecyclerView rows = page.findViewById(R.id.recyclerview);
        // 11 items are the header plus the first ten routes, while the header reports all eleven;
        // a pull at the bottom adds the last route, making 12.
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals("故宫", ((TextView) page.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals("附近有11条路线", ((TextView) rows.getChildAt(0).findViewById(R.id.nearby_rounts)).getText().toString());
        View route = rows.getChildAt(1);
        assertEquals("故宫深度一日游", ((TextView) route.findViewById(R.id.tv_route_title)).getText().toString());

        // The route row hands over its id and the discount string 260, and its avatar hands over
        // guide 10001.
        click(route);
        Intent detail = nextStarted(page, RouteDetailForWebActivity.class);
        assertEquals(1, detail.getIntExtra("extra_route_id", 0));
        assertEquals("260", detail.getStringExtra("extra_route_discount"));
        click(route.findViewById(R.id.riv_guide_avatar));
        assertEquals(10001, nextStarted(page, GuiderDetailForWebActivity.class).getIntExtra("extra_guider_id", 0));
        View pullView = page.findViewById(R.id.pulltorefresh_twowayview);
        rows.scrollToPosition(10);
        waitFor(() -> !rows.canScrollVertically(1));
        pull(pullView, -pullView.getHeight() / 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);

        // An unknown spot id brings the 地标不存在 toast and hides the loading indicator.
        intent.putExtra("extra_spot_id", 99);
        GuiderDestinationActivity missing = Robolectric.buildActivity(GuiderDestinationActivity.class, intent).setup().get();
        waitFor(() -> "地标不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, missing.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void spotsNearMyLocationWithTheirRouteCounts() {
        System.setProperty("amap.location", "39.91,116.40");
        GuideIndexActivity index = Robolectric.buildActivity(GuideIndexActivity.class).setup().get();
        // After the index starts, the property's coordinates are cached in
        // ErrorHandler.cachedLocation, and the tab is opened only once that cache is set.
        waitFor(() -> ErrorHandler.cachedLocation != null);
        RecyclerView rows = discoverTab(index);
        waitFor(() -> rows.getChildCount() > 0);
        click(rows.getChildAt(0));
        Intent intent = nextStarted(index, DiscoverMyLocActivity.class);
        // Built from the intent the row started, the page lists each nearby spot with its route
        // count.
        DiscoverMyLocActivity near = Robolectric.buildActivity(DiscoverMyLocActivity.class, intent).setup().get();
        ListView spots = near.findViewById(R.id.lv_spots);
        waitFor(() -> spots.getAdapter() != null);
        assertEquals(2, spots.getAdapter().getCount());
        assertEquals("故宫（1条路线）", spots.getAdapter().getItem(0));
        assertEquals("天坛（0条路线）", spots.getAdapter().getItem(1));
    }

    @Test
    public void cityPickersHandBackTheChosenCity() {
        RegisterSecondActivity register = Robolectric.buildActivity(RegisterSecondActivity.class).setup().get();
        click(register.findViewById(R.id.city_lay));
        // peek leaves the request queued, and its intent is used again below to deliver the
        // result.
        Intent pick = shadowOf(register).peekNextStartedActivityForResult().intent;
        CityListActivityGuide picker = Robolectric.buildActivity(CityListActivityGuide.class, pick).setup().get();
        ListView cities = picker.findViewById(R.id.lv_cities);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        // Tapping the second city sets RESULT_OK; its result intent, handed back to the register
        // page, shows 上海 in the city row.
        shadowOf(cities).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("上海", ((TextView) register.findViewById(R.id.city_lay).findViewById(R.id.item_value)).getText().toString());

        CityChooseActivityGuide choose = Robolectric.buildActivity(CityChooseActivityGuide.class).setup().get();
        ListView list = choose.findViewById(R.id.lv_cities);
        waitFor(() -> list.getAdapter() != null);
        // The first city comes back as a Location under extra_coordinates, 北京 at latitude 39.9042,
        // compared within 1e-6.
        shadowOf(list).performItemClick(0);
        Location beijing = shadowOf(choose).getResultIntent().getParcelableExtra("extra_coordinates");
        assertEquals("北京", beijing.city);
        assertEquals(39.9042, beijing.latitude, 1e-6);
    }
}
