/*
 * Drives the map screens through Robolectric against the test server. SelectMapPointActivity
 * reverse-geocodes its camera centre and then either opens InputMapPointInfoActivity or returns
 * the point to its caller. The form stores a landmark and goes on to route authoring, and two more
 * screens centre their map on the device or on a point sent through the web bridge. Location and
 * geocoder replies are set through JVM system properties before each screen is built. The form
 * tests then check rows in the server store, and tests that never call signIn submit while signed
 * out.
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.h5.GuideJavaScriptInterFace;
import com.cyberia.tourDidi.model.PointInfo;
import com.cyberia.tourDidi.model.Spot;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The maps group's jobs: pick a point, submit a landmark, my location, a route point's map. */
public class MapsJobsTest extends ServerTestBase {

    /**
     * System properties last for the whole JVM, so each test's location and geocoder settings are
     * cleared here. Otherwise the first test's province and POI would still be set when the next
     * test builds a screen.
     */
    @After
    public void clearSettings() {
        for (String key : new String[] {"amap.location", "amap.regeo.province", "amap.regeo.poi", "amap.regeo.code"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Both camera checks read the AMap of the layout's mapview, so every map screen here is
     * expected to use that id.
     */
    private static AMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    @Test
    public void pickedCentreIsGeocodedThenOkOpensForm() {
        // The location fixes the camera centre, and the province and POI are the geocoder's reply
        // for that centre.
        System.setProperty("amap.location", "31.2304,121.4737");
        System.setProperty("amap.regeo.province", "上海市");
        System.setProperty("amap.regeo.poi", "外滩");
        // setup() runs create, start and resume, so the first locate and geocode begin here.
        SelectMapPointActivity select = Robolectric.buildActivity(SelectMapPointActivity.class, new Intent()).setup().get();
        // The certain view is expected to show once a geocode reply has arrived; the wait has a
        // limit of 5000.
        assertTrue(idleUntil(() -> select.findViewById(R.id.certain).getVisibility() == View.VISIBLE, 5000));
        assertEquals("外滩", text(select, R.id.location_name));
        assertEquals("上海市", text(select, R.id.location_desc));
        // With no mode extra, OK opens the details form instead of returning a result.
        select.findViewById(R.id.ok).performClick();
        Intent form = shadowOf(select).getNextStartedActivity();
        assertEquals(InputMapPointInfoActivity.class.getName(), form.getComponent().getClassName());
        PointInfo point = form.getParcelableExtra("POINT_INFO");
        // The province 上海市 is expected to reach the form as city 上海, while the name and
        // coordinates pass through unchanged.
        assertEquals("上海", point.city);
        assertEquals("外滩", point.name);
        assertEquals(31.2304f, point.latitude, 0.0001f);
        assertEquals(121.4737f, point.longitude, 0.0001f);
    }

    @Test
    public void geocoderFailuresShowTheirMessagesAndModeOneReturnsPoint() {
        // Only a location is set, so the geocoder reply carries no province or POI for this point.
        System.setProperty("amap.location", "39.9042,116.4074");
        // Mode 1 makes OK hand the point back to the caller with a result instead of opening the
        // form.
        Intent intent = new Intent().putExtra(SelectMapPointActivity.extraKeyMode, 1);
        SelectMapPointActivity select = Robolectric.buildActivity(SelectMapPointActivity.class, intent).setup().get();
        assertTrue(idleUntil(() -> select.findViewById(R.id.certain).getVisibility() == View.VISIBLE, 5000));
        // Without a POI, the description starts with the coordinates, here 39.9042.
        assertTrue(text(select, R.id.location_desc).startsWith("39.9042"));

        // Each pair is a geocoder error code and the toast it must cause: 27 gives the network
        // text, 32 gives the key text, and any other code gives the generic text followed by the
        // code, for example generic text plus 99.
        String[][] cases = {{"27", select.getString(R.string.error_network)},
                {"32", select.getString(R.string.error_key)}, {"99", select.getString(R.string.error_other) + 99}};
        for (String[] c : cases) {
            System.setProperty("amap.regeo.code", c[0]);
            // Moving the camera starts a new geocode of the new centre, which fails with the code
            // set just above.
            map(select).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.91, 116.41)));
            // The uncertain state shows as soon as the camera moves, before any reply.
            assertEquals(View.VISIBLE, select.findViewById(R.id.uncertain).getVisibility());
            assertTrue(idleUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        // After a failed geocode the point is still uncertain, so OK does nothing and the screen
        // stays open.
        select.findViewById(R.id.ok).performClick();
        assertFalse(select.isFinishing());

        // Clearing the code lets the next geocode succeed again.
        System.clearProperty("amap.regeo.code");
        map(select).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.92, 116.42)));
        assertTrue(idleUntil(() -> select.findViewById(R.id.certain).getVisibility() == View.VISIBLE, 5000));
        select.findViewById(R.id.ok).performClick();
        // In mode 1 a confirmed point ends the screen with RESULT_OK and puts the new centre 39.92
        // under amap_location_info; with no province in the reply, the city is the unknown string.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        PointInfo point = shadowOf(select).getResultIntent().getParcelableExtra("amap_location_info");
        assertEquals(39.92f, point.latitude, 0.0001f);
        assertEquals(select.getString(R.string.unknown), point.city);
    }

    /**
     * Builds the form the way the picker would, with the same point the first test picks, so the
     * landmark tests need no map.
     */
    private static InputMapPointInfoActivity openForm() {
        PointInfo point = new PointInfo();
        point.name = "外滩";
        point.city = "上海";
        point.latitude = 31.2304f;
        point.longitude = 121.4737f;
        Intent intent = new Intent().putExtra("POINT_INFO", point);
        return Robolectric.buildActivity(InputMapPointInfoActivity.class, intent).setup().get();
    }

    @Test
    public void landmarkIsStoredAndGoesOnToRouteAuthoring() {
        // The guide account signed in here is the one whose uid, 10001, the stored row must carry.
        signIn("13800000001", "guide123");
        InputMapPointInfoActivity form = openForm();
        assertEquals("外滩", text(form, R.id.name));
        // The right action-bar text submits the form; with the description still empty, the form
        // refuses before any request with landmarks_not_null.
        form.findViewById(R.id.action_bar_right_text).performClick();
        assertEquals(form.getString(R.string.landmarks_not_null), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.desc)).setText("万国建筑博览群");
        // With a description filled in, the submit reaches the server, and success finishes the
        // form.
        form.findViewById(R.id.action_bar_right_text).performClick();
        assertTrue(idleUntil(form::isFinishing, 10000));
        // Exactly one row named 外滩 shows the landmark was stored once.
        List<JsonObject> rows = store().where("map_points", "name", "外滩");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0);
        assertEquals("万国建筑博览群", row.get("intro").getAsString());
        assertEquals("上海", row.get("city").getAsString());
        // Type 0 is what the form sends without the art toggle; the next test shows art turning it
        // into 2.
        assertEquals(0, row.get("type").getAsInt());
        assertEquals(10001, row.get("uid").getAsInt());

        // Success also starts route authoring with a Spot whose id must equal the new row's id.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("com.cyberia.tourDidi.activity.AddRouteActivity3", next.getComponent().getClassName());
        Spot spot = next.getParcelableExtra("POINT_INFO");
        assertEquals(row.get("id").getAsInt(), spot.id);
        assertEquals("外滩", spot.scenic_name);
        // The form also reports RESULT_OK and passes its PointInfo back to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("外滩", ((PointInfo) shadowOf(form).getResultIntent().getParcelableExtra("POINT_INFO")).name);
    }

    @Test
    public void refusedOrFailedSubmitKeepsFormOpen() {
        // No signIn has happened yet, so the first submit is made signed out and must end in the
        // networkFailedInfoUpload toast with the form still open.
        InputMapPointInfoActivity form = openForm();
        ((EditText) form.findViewById(R.id.desc)).setText("介绍");
        // Tapping art makes the stored type 2, which is checked once the signed-in retry succeeds.
        form.findViewById(R.id.art).performClick();
        form.findViewById(R.id.action_bar_right_text).performClick();
        String failed = form.getString(R.string.networkFailedInfoUpload);
        assertTrue(idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000));

        // After sign-in, the same open form is retried without entering anything again.
        signIn("13800000001", "guide123");
        form.findViewById(R.id.action_bar_right_text).performClick();
        assertTrue(idleUntil(form::isFinishing, 10000));
        assertEquals(2, store().where("map_points", "name", "外滩").get(0).get("type").getAsInt());

        // A second form with the same name must end in the 该地标已存在 toast.
        InputMapPointInfoActivity again = openForm();
        ((EditText) again.findViewById(R.id.desc)).setText("另一段介绍");
        again.findViewById(R.id.action_bar_right_text).performClick();
        assertTrue(idleUntil(() -> "该地标已存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) again.findViewById(R.id.name)).setText("");
        // With the name cleared the submit ends in 地标名称不能为空; after both refusals the form is still
        // open and the store still holds only one row.
        again.findViewById(R.id.action_bar_right_text).performClick();
        assertTrue(idleUntil(() -> "地标名称不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(again.isFinishing());
        assertEquals(1, store().all("map_points").size());
    }

    @Test
    public void myLocationMapFollowsTheDevice() {
        System.setProperty("amap.location", "30.2741,120.1551");
        MyLocationMapActivityGuide screen = Robolectric.buildActivity(MyLocationMapActivityGuide.class, new Intent()).setup().get();
        assertEquals(screen.getString(R.string.my_location), text(screen, R.id.action_bar_title));
        // myLocation is set once the first fix arrives, and only then is the camera checked
        // against the fix within 1e-6 degrees.
        assertTrue(idleUntil(() -> screen.myLocation != null, 5000));
        LatLng centre = map(screen).getCameraPosition().target;
        assertEquals(30.2741, centre.latitude, 1e-6);
        assertEquals(120.1551, centre.longitude, 1e-6);
    }

    @Test
    public void bridgeOpensRoutePointMap() {
        // A plain Activity is enough as the bridge's host, because only the intent it starts is
        // used.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // turn_app type 3 carries a latitude and longitude in params and starts the route point
        // map.
        new GuideJavaScriptInterFace(page).turn_app("{\"type\":3,\"params\":{\"latitude\":22.5431,\"longitude\":114.0579}}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The started intent builds a real GuiderRouteMapActivity, whose camera must centre on
        // 22.5431, 114.0579.
        GuiderRouteMapActivity screen = Robolectric.buildActivity(GuiderRouteMapActivity.class, intent).setup().get();
        LatLng centre = map(screen).getCameraPosition().target;
        assertEquals(22.5431, centre.latitude, 1e-6);
        assertEquals(114.0579, centre.longitude, 1e-6);
    }
}
