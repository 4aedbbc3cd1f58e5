/*
 * Drives the authoring screens under Robolectric the way a user would, against the StubServer's
 * store, and then checks what the store kept. Each test signs in through ServerTestBase, builds
 * screens from intents, fills fields and taps views. Photo picks go through pickPhoto and dialog
 * choices through pickFromDialog, and waitFor holds until the server's answers have reached the
 * main looper. Reading byte 7 of a stored file shows which picked photo was uploaded.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.Spot;
import com.cyberia.tourDidi.widget.ListSelectDialog;
import com.cyberia.tourDidi.widget.dragsortlistview.DragSortListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The authoring group's jobs: adding a route, the second form, the map point step, editing a route, itinerary step one. */
public class AuthoringJobsTest extends ServerTestBase {

    /**
     * Fails the test unless the condition holds within 10 s.
     */
    private static void waitFor(BooleanSupplier condition) {
        assertTrue(idleUntil(condition, 10000));
    }

    /** Taps a grid's add cell, chooses the album, checks the picker is asked for `room` photos, and returns one file whose last byte is the name's length. */
    private static void pickPhoto(Activity activity, RecyclerView grid, int room, String name) throws IOException {
        // Measuring and laying out the grid at 1000 by 1000 makes the RecyclerView bind its cells
        // so they can be tapped; the last child is the add cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindow_photo).performClick();
        // The next started activity is the album picker; its count extra tells how many more
        // photos the grid still accepts.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyberia.tourDidi.activity.GuidePhotoMutilSelectActivity", sent.getComponent().getClassName());
        assertEquals(room, sent.getIntExtra("extra_pick_image_count", 0));
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // With "bb.png" the last byte is 6.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, (byte) name.length()});
        }
        Image image = new Image();
        image.imagePath = Uri.fromFile(file);
        ArrayList<Image> images = new ArrayList<Image>();
        images.add(image);
        // Delivers a result as if the picker returned one chosen image, which the screen then adds
        // to its grid.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_image_data", images));
    }

    private static JsonObject lastRoute() {
        // Routes are appended, so the last one is the newest; an empty list throws here.
        List<JsonObject> routes = store().all("routes");
        return routes.get(routes.size() - 1);
    }

    private static String firstSpot(JsonObject route, String field) {
        // spots is an object keyed by day number; this reads the first spot of day "1".
        return route.getAsJsonObject("spots").getAsJsonArray("1").get(0).getAsJsonObject().get(field).getAsString();
    }

    /** Taps an entry of the list dialog just opened. */
    private static void pickFromDialog(int position) {
        ((ListSelectDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, position, position);
    }

    private static void confirmSave(Activity activity) {
        // Submit opens a confirmation dialog, and the save only goes ahead once its confirm button
        // is tapped.
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void addRouteUploadsPhotosAndSavesRoute() throws IOException {
        signIn("13800000001", "guide123");
        AddRouteActivity add = Robolectric.buildActivity(AddRouteActivity.class, new Intent()).setup().get();
        // Submitting with no title only shows the hint toast.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals(add.getString(R.string.route_title_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_route_title)).setText("胡同骑行");
        for (String spot : new String[] {"南锣鼓巷", "什刹海"}) {
            ((EditText) add.findViewById(R.id.et_spot_name)).setText(spot);
            add.findViewById(R.id.tv_add_spot).performClick();
        }
        // Removing the second spot leaves 南锣鼓巷 alone.
        add.spotsViews.get(1).findViewById(R.id.tv_remove_spot).performClick();
        assertEquals(1, add.spotsLayout.getChildCount());
        // The route tags come from the server; all three must arrive before the chooser opens, and
        // entry 1 is 美食.
        waitFor(() -> add.routeTags.size() == 3);
        add.routeTagText.performClick();
        pickFromDialog(1);
        assertEquals("美食", text(add.routeTagText));

        RecyclerView grid = (RecyclerView) add.findViewById(R.id.rv_images);
        // The first pick allows 9 photos and the second only 8, since one is already in the grid.
        pickPhoto(add, grid, 9, "a.png");
        pickPhoto(add, grid, 8, "bb.png");
        // Laid out again so the grid's cells include the second photo before the first cell's
        // badge is tapped.
        grid.layout(0, 0, 1000, 1000);
        // The badge on the first cell removes a.png, leaving bb.png.
        grid.getChildAt(0).findViewById(R.id.item_badge).performClick();
        assertEquals(1, add.imageList.size());

        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        JsonObject route = lastRoute();
        assertEquals("胡同骑行", route.get("title").getAsString());
        assertEquals("美食", route.get("tag").getAsString());
        assertEquals("南锣鼓巷", firstSpot(route, "scenic_name"));
        // Byte 7 is 6, the length of "bb.png", which shows the removed photo was not uploaded.
        assertEquals(6, store().file(route.getAsJsonArray("images").get(0).getAsString())[7]);
        assertEquals(add.getString(R.string.route_add_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointStepStartsSecondFormThatAddsRoute() throws IOException {
        signIn("13800000001", "guide123");
        // Spot 7, with its name and intro, comes in as POINT_INFO, as it would from the map point
        // step.
        Spot point = new Spot(7);
        point.scenic_name = "景山";
        point.intro = "俯瞰故宫";
        AddRouteActivity3 step = Robolectric.buildActivity(AddRouteActivity3.class, new Intent().putExtra("POINT_INFO", point)).setup().get();
        assertEquals("俯瞰故宫", text(step.findViewById(R.id.tv_spot_intro)));
        step.findViewById(R.id.tv_submit).performClick();
        // Submitting the point step opens the second form with the point carried along.
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(AddRouteActivity2.class.getName(), next.getComponent().getClassName());

        AddRouteActivity2 add = Robolectric.buildActivity(AddRouteActivity2.class, next).setup().get();
        RecyclerView spotPhotos = (RecyclerView) add.spotsViews.get(0).findViewById(R.id.item_recyclerview);
        // A spot's photo grid allows 10 photos.
        pickPhoto(add, spotPhotos, 10, "spot.png");
        List<Image> photos = ((ImageListAdapter) spotPhotos.getAdapter()).getImages();
        // Waits for the spot photo's upload, which sets its new_str_img_url.
        waitFor(() -> photos.size() == 1 && photos.get(0).new_str_img_url != null);
        pickPhoto(add, (RecyclerView) add.findViewById(R.id.rv_images), 9, "cover.png");
        assertEquals("cover.png", add.imageList.get(0).imagePath.getLastPathSegment());
        ((EditText) add.findViewById(R.id.et_route_title)).setText("景山看日落");
        waitFor(() -> add.itemNames.size() == 3);
        add.tvSelectedItem.performClick();
        // Entry 2 of the tag list is 摄影.
        pickFromDialog(2);
        confirmSave(add);
        waitFor(add::isFinishing);
        JsonObject route = lastRoute();
        assertEquals("景山看日落", route.get("title").getAsString());
        assertEquals("摄影", route.get("tag").getAsString());
        assertEquals("景山", firstSpot(route, "scenic_name"));
        // The saved spot carries the URL its photo received on upload.
        assertEquals(photos.get(0).new_str_img_url, firstSpot(route, "image"));
        // 9 is the length of "cover.png".
        assertEquals(9, store().file(route.getAsJsonArray("images").get(0).getAsString())[7]);
    }

    @Test
    public void secondFormModifiesRoute() throws IOException {
        // Route 1 is given one existing image first, so the cover grid has room for only 8 more.
        store().find("routes", "id", "1").add("images", JsonParser.parseString("[\"splash1.png\"]"));
        signIn("13800000001", "guide123");
        Intent intent = editFromRoutePage(R.string.edit_route_photos);
        AddRouteActivity2 modify = Robolectric.buildActivity(AddRouteActivity2.class, intent).setup().get();
        // Both the image list and the route details arrive from the server later, so the test
        // waits for both.
        waitFor(() -> modify.imageList.size() == 1 && modify.routeDetail != null);
        assertEquals("故宫深度一日游", text(modify.titleEdit));
        pickPhoto(modify, (RecyclerView) modify.findViewById(R.id.rv_images), 8, "new.png");
        confirmSave(modify);
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_finish), ShadowToast.getTextOfLatestToast());
        JsonArray images = store().find("routes", "id", "1").getAsJsonArray("images");
        assertEquals("splash1.png", images.get(0).getAsString());
        // The existing image stays first, and the new one follows with byte 7 equal to 7, the
        // length of "new.png".
        assertEquals(7, store().file(images.get(1).getAsString())[7]);

        // Signs in as the tourist, who does not own route 1, and reuses the same intent.
        signIn("13800000002", "tourist123");
        AddRouteActivity2 other = Robolectric.buildActivity(AddRouteActivity2.class, intent).setup().get();
        waitFor(() -> other.routeDetail != null);
        confirmSave(other);
        // The server refuses the change; the form shows its message and stays open.
        waitFor(() -> "只能修改自己的路线".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
    }

    /** On the route page its guide taps 编辑 and picks the option; returns the screen's start. */
    private static Intent editFromRoutePage(int option) {
        // Opens route 1's page, checks that its right action reads as edit, taps it and picks the
        // option by its label; the intent returned is the one the page started.
        RouteDetailForWebActivity page = WebJobsTest.routePage(1);
        TextView edit = page.actionBar.getRightTextView();
        assertEquals(str(R.string.edit), text(edit));
        edit.performClick();
        ProfileJobsTest.pick(str(option));
        return shadowOf(page).getNextStartedActivity();
    }

    private static GuideEditRouteActivity startEdit() {
        return Robolectric.buildActivity(GuideEditRouteActivity.class, editFromRoutePage(R.string.edit_route_spots)).setup().get();
    }

    private static GuideEditRouteActivity startEdit(int routeId) {
        // Starts the edit screen directly by route id, bypassing the route page, so a test can
        // open a route the signed-in user cannot edit from there, or one that does not exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideEditRouteActivity.class).putExtra("extra_route_id", routeId);
        return Robolectric.buildActivity(GuideEditRouteActivity.class, intent).setup().get();
    }

    private static void setSpots(String... names) {
        JsonArray spots = new JsonArray();
        for (String name : names) {
            JsonObject spot = new JsonObject();
            spot.addProperty("scenic_name", name);
            spots.add(spot);
        }
        JsonObject days = new JsonObject();
        days.add("1", spots);
        // Replaces route 1's spots with a single day "1" that holds the names in order.
        store().find("routes", "id", "1").add("spots", days);
    }

    @Test
    public void editRouteLoadsChangesAndSaves() throws IOException {
        store().find("routes", "id", "1").add("images", JsonParser.parseString("[\"splash1.png\"]"));
        setSpots("午门", "太和殿");
        signIn("13800000001", "guide123");
        GuideEditRouteActivity edit = startEdit();
        // Content is shown only after the route, its image and the two city names have loaded.
        waitFor(() -> edit.contentView.getVisibility() == View.VISIBLE && edit.imageList.size() == 1 && edit.cityNames.size() == 2);
        assertEquals(View.GONE, edit.loadingView.getVisibility());
        assertEquals("故宫深度一日游", text(edit.titleEdit));
        assertEquals("北京", text(edit.cityView));
        assertEquals(2, edit.spotsContainer.getChildCount());

        // Removing 午门 makes 太和殿 the first spot.
        edit.spotsViews.get(0).findViewById(R.id.tv_remove_spot).performClick();
        edit.cityView.performClick();
        // City entry 1 shows 上海 and is saved as shanghai.
        pickFromDialog(1);
        assertEquals("上海", text(edit.cityView));
        pickPhoto(edit, (RecyclerView) edit.findViewById(R.id.rv_images), 8, "c.png");
        edit.titleEdit.setText("故宫与外滩");
        confirmSave(edit);
        waitFor(edit::isFinishing);
        JsonObject route = store().find("routes", "id", "1");
        assertEquals("故宫与外滩", route.get("title").getAsString());
        assertEquals("shanghai", route.get("city").getAsString());
        assertEquals("splash1.png", route.getAsJsonArray("images").get(0).getAsString());
        // 5 is the length of "c.png"; the existing splash1.png keeps first place.
        assertEquals(5, store().file(route.getAsJsonArray("images").get(1).getAsString())[7]);
        assertEquals("太和殿", firstSpot(route, "scenic_name"));
        assertEquals(edit.getString(R.string.modify_finish), ShadowToast.getTextOfLatestToast());
        // A newly opened route page shows the new title.
        assertEquals("故宫与外滩", WebJobsTest.routePage(1).actionBar.getTitleView().getText().toString());
    }

    @Test
    public void editRouteErrorPaths() {
        signIn("13800000002", "tourist123");
        // A tourist's view of route 1 has no edit action, so its right text is empty.
        assertEquals("", text(WebJobsTest.routePage(1).actionBar.getRightTextView()));
        GuideEditRouteActivity missing = startEdit(99);
        waitFor(() -> "路线信息不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With id 99 the route is missing, so the loading view never gives way to content.
        assertEquals(View.VISIBLE, missing.loadingView.getVisibility());

        GuideEditRouteActivity edit = startEdit(1);
        waitFor(() -> edit.contentView.getVisibility() == View.VISIBLE);
        confirmSave(edit);
        waitFor(() -> "只能修改自己的路线".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        // The refused save leaves the stored title as it was.
        assertEquals("故宫深度一日游", store().find("routes", "id", "1").get("title").getAsString());
    }

    private static void touch(View view, int action, float x, float y) {
        // Uses the same down time and event time with no modifier keys, sent through
        // dispatchTouchEvent as the framework would send it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void itineraryReordersAndRemovesSpotsOfEditedRoute() {
        setSpots("午门", "太和殿", "乾清宫");
        signIn("13800000001", "guide123");
        GuideEditRouteActivity edit = startEdit();
        waitFor(() -> edit.spotsViews.size() == 3);
        edit.findViewById(R.id.action_bar_right_text).performClick();
        Intent sent = shadowOf(edit).getNextStartedActivity();
        ItineraryEditStepOneActivityGuide step = Robolectric.buildActivity(ItineraryEditStepOneActivityGuide.class, sent).setup().get();
        DragSortListView list = (DragSortListView) step.findViewById(R.id.drag_list);
        // Exactly 480 by 600, so the list builds its rows and getWidth is 480 for the swipe check.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        int row = list.getChildAt(0).getHeight();
        // The long press is triggered by calling the listener directly, which starts a drag of row
        // 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // A y of two and a half rows lies inside row 2, so this move reports drag(0, 2) and
        // lifting reports drop(0, 2). The order 午门, 太和殿, 乾清宫 then becomes 太和殿, 乾清宫, 午门.
        touch(list, MotionEvent.ACTION_MOVE, 10, row * 2.5f);
        touch(list, MotionEvent.ACTION_UP, 10, row * 2.5f);
        // A new gesture on row 0 is swiped from x 10 to x 400, covering 390, more than half of
        // 480. Row 0 (太和殿) is removed, leaving 乾清宫 and 午门.
        touch(list, MotionEvent.ACTION_DOWN, 10, row / 2f);
        touch(list, MotionEvent.ACTION_UP, 400, row / 2f);
        assertEquals(2, step.targetAdapter.getCount());
        // Advances the main looper's clock by a second, so delayed messages on the step screen run
        // before next is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        step.findViewById(R.id.tv_next).performClick();
        assertTrue(step.isFinishing());
        // Hands the step screen's result back to the edit screen, which rebuilds its spot list in
        // the new order.
        shadowOf(edit).receiveResult(sent, Activity.RESULT_OK, shadowOf(step).getResultIntent());
        assertEquals("乾清宫", text(edit.spotsViews.get(0).findViewById(R.id.tv_spot_name)));
        assertEquals("午门", text(edit.spotsViews.get(1).findViewById(R.id.tv_spot_name)));
        assertEquals(2, edit.spotsContainer.getChildCount());

        // A second step screen built from the same intent and left with the back button returns
        // RESULT_CANCELED.
        ItineraryEditStepOneActivityGuide back = Robolectric.buildActivity(ItineraryEditStepOneActivityGuide.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        back.findViewById(R.id.action_bar_left).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}
