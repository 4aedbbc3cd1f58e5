package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.adapter.ImageListAdapter;
import com.cyberia.tourDidi.model.Image;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The authoring group's jobs: adding a route, the second form, editing a route, the map point step, itinerary step one. */
public class AuthoringJobsTest extends ServerTestBase {

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        assertTrue(idleUntil(condition, 10000));
    }

    /** A picked photo, as the photo picker returns it. */
    private static Intent picked(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, (byte) name.length()});
        }
        Image image = new Image();
        image.imagePath = Uri.fromFile(file);
        ArrayList<Image> images = new ArrayList<Image>();
        images.add(image);
        return new Intent().putParcelableArrayListExtra("extra_image_data", images);
    }

    /** Taps the add cell, chooses the album, checks the picker was asked, and feeds its result. */
    private static void pickPhoto(Activity activity, RecyclerView grid, int room, String name) throws IOException {
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_image).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindow_photo).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cyberia.tourDidi.activity.GuidePhotoMutilSelectActivity", sent.getComponent().getClassName());
        assertEquals(room, sent.getIntExtra("extra_pick_image_count", 0));
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, picked(name));
    }

    private static JsonObject lastRoute() {
        List<JsonObject> routes = store().all("routes");
        return routes.get(routes.size() - 1);
    }

    @Test
    public void addRouteUploadsPhotosAndSavesRoute() throws IOException {
        signIn("13800000001", "guide123");
        AddRouteActivity add = Robolectric.buildActivity(AddRouteActivity.class, new Intent()).setup().get();
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals(add.getString(R.string.route_title_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_route_title)).setText("胡同骑行");
        for (String spot : new String[] {"南锣鼓巷", "什刹海"}) {
            ((EditText) add.findViewById(R.id.et_spot_name)).setText(spot);
            add.findViewById(R.id.tv_add_spot).performClick();
        }
        add.spotsViews.get(1).findViewById(R.id.tv_remove_spot).performClick();
        assertEquals(1, add.spotsLayout.getChildCount());

        waitFor(() -> add.routeTags.size() == 3);
        add.findViewById(R.id.tv_route_tag).performClick();
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        assertEquals("美食", add.routeTagText.getText().toString());

        RecyclerView grid = (RecyclerView) add.findViewById(R.id.rv_images);
        pickPhoto(add, grid, 9, "a.png");
        pickPhoto(add, grid, 8, "bb.png");
        assertEquals(2, add.imageList.size());
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.item_badge).performClick();
        assertEquals(1, add.imageList.size());

        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        JsonObject route = lastRoute();
        assertEquals("胡同骑行", route.get("title").getAsString());
        assertEquals("美食", route.get("tag").getAsString());
        assertEquals("南锣鼓巷", route.getAsJsonObject("spots").getAsJsonArray("1").get(0).getAsJsonObject().get("scenic_name").getAsString());
        String key = route.getAsJsonArray("images").get(0).getAsString();
        assertEquals(6, store().file(key)[7]);
        assertEquals(add.getString(R.string.route_add_success), ShadowToast.getTextOfLatestToast());
    }

    private static void tapDialogItem(int position) {
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, position, position);
    }

    private static GuideEditRouteActivity startEdit(int routeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideEditRouteActivity.class).putExtra("extra_route_id", routeId);
        return Robolectric.buildActivity(GuideEditRouteActivity.class, intent).setup().get();
    }

    @Test
    public void editRouteLoadsChangesAndSaves() throws IOException {
        JsonObject route = store().find("routes", "id", "1");
        route.add("images", new com.google.gson.JsonArray());
        route.getAsJsonArray("images").add("splash1.png");
        route.add("spots", com.google.gson.JsonParser.parseString("{\"1\":[{\"scenic_name\":\"午门\"},{\"scenic_name\":\"太和殿\"}]}"));
        signIn("13800000001", "guide123");
        GuideEditRouteActivity edit = startEdit(1);
        waitFor(() -> edit.contentView.getVisibility() == View.VISIBLE && edit.imageList.size() == 1 && edit.cityNames.size() == 2);
        assertEquals(View.GONE, edit.loadingView.getVisibility());
        assertEquals("故宫深度一日游", ((EditText) edit.findViewById(R.id.et_route_title)).getText().toString());
        assertEquals("北京", edit.cityView.getText().toString());
        assertEquals(2, edit.spotsContainer.getChildCount());

        edit.spotsViews.get(0).findViewById(R.id.tv_remove_spot).performClick();
        edit.cityView.performClick();
        tapDialogItem(1);
        assertEquals("上海", edit.cityView.getText().toString());
        pickPhoto(edit, (RecyclerView) edit.findViewById(R.id.rv_images), 8, "c.png");
        ((EditText) edit.findViewById(R.id.et_route_title)).setText("故宫与外滩");
        edit.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(edit::isFinishing);
        route = store().find("routes", "id", "1");
        assertEquals("故宫与外滩", route.get("title").getAsString());
        assertEquals("shanghai", route.get("city").getAsString());
        assertEquals("[\"splash1.png\",\"" + store().all("files").get(store().all("files").size() - 1).get("key").getAsString() + "\"]",
                route.getAsJsonArray("images").toString());
        assertEquals("太和殿", route.getAsJsonObject("spots").getAsJsonArray("1").get(0).getAsJsonObject().get("scenic_name").getAsString());
        assertEquals(edit.getString(R.string.modify_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editRouteErrorPaths() {
        signIn("13800000002", "tourist123");
        GuideEditRouteActivity missing = startEdit(99);
        waitFor(() -> "路线信息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, missing.loadingView.getVisibility());

        GuideEditRouteActivity edit = startEdit(1);
        waitFor(() -> edit.contentView.getVisibility() == View.VISIBLE);
        edit.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> "只能修改自己的路线".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());
        assertEquals("故宫深度一日游", store().find("routes", "id", "1").get("title").getAsString());
    }

    private static void confirmSave(Activity activity) {
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    @Test
    public void pointStepStartsSecondFormThatAddsRoute() throws IOException {
        signIn("13800000001", "guide123");
        com.cyberia.tourDidi.model.Spot point = new com.cyberia.tourDidi.model.Spot(7);
        point.scenic_name = "景山";
        point.intro = "俯瞰故宫";
        AddRouteActivity3 step = Robolectric.buildActivity(AddRouteActivity3.class,
                new Intent().putExtra("POINT_INFO", point)).setup().get();
        assertEquals("俯瞰故宫", ((TextView) step.findViewById(R.id.tv_spot_intro)).getText().toString());
        step.findViewById(R.id.tv_submit).performClick();
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(AddRouteActivity2.class.getName(), next.getComponent().getClassName());

        AddRouteActivity2 add = Robolectric.buildActivity(AddRouteActivity2.class, next).setup().get();
        assertEquals(0, add.mode);
        RecyclerView spotPhotos = (RecyclerView) add.spotsViews.get(0).findViewById(R.id.item_recyclerview);
        pickPhoto(add, spotPhotos, 10, "spot.png");
        ImageListAdapter spotAdapter = (ImageListAdapter) spotPhotos.getAdapter();
        waitFor(() -> spotAdapter.getImages().size() == 1 && spotAdapter.getImages().get(0).new_str_img_url != null);
        pickPhoto(add, (RecyclerView) add.findViewById(R.id.rv_images), 9, "cover.png");
        ((EditText) add.findViewById(R.id.et_route_title)).setText("景山看日落");
        waitFor(() -> add.itemNames.size() == 3);
        add.tvSelectedItem.performClick();
        tapDialogItem(2);
        confirmSave(add);
        waitFor(add::isFinishing);
        JsonObject route = lastRoute();
        assertEquals("景山看日落", route.get("title").getAsString());
        assertEquals("摄影", route.get("tag").getAsString());
        JsonObject spot = route.getAsJsonObject("spots").getAsJsonArray("1").get(0).getAsJsonObject();
        assertEquals("景山", spot.get("scenic_name").getAsString());
        assertEquals(spotAdapter.getImages().get(0).new_str_img_url, spot.get("image").getAsString());
        assertEquals(1, route.getAsJsonArray("images").size());
    }

    @Test
    public void secondFormModifiesRoute() throws IOException {
        store().find("routes", "id", "1").add("images", com.google.gson.JsonParser.parseString("[\"splash1.png\"]"));
        signIn("13800000001", "guide123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRouteActivity2.class).putExtra("extra_route_id", 1);
        AddRouteActivity2 modify = Robolectric.buildActivity(AddRouteActivity2.class, intent).setup().get();
        waitFor(() -> modify.imageList.size() == 1 && modify.routeDetail != null);
        assertEquals(1, modify.mode);
        assertEquals("故宫深度一日游", ((EditText) modify.findViewById(R.id.et_route_title)).getText().toString());
        pickPhoto(modify, (RecyclerView) modify.findViewById(R.id.rv_images), 8, "new.png");
        confirmSave(modify);
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_finish), ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonArray images = store().find("routes", "id", "1").getAsJsonArray("images");
        assertEquals(2, images.size());
        assertEquals("splash1.png", images.get(0).getAsString());
        assertEquals(7, store().file(images.get(1).getAsString())[7]);

        signIn("13800000002", "tourist123");
        AddRouteActivity2 other = Robolectric.buildActivity(AddRouteActivity2.class, intent).setup().get();
        waitFor(() -> other.routeDetail != null);
        confirmSave(other);
        waitFor(() -> "只能修改自己的路线".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!other.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void itineraryReordersAndRemovesSpotsOfEditedRoute() {
        store().find("routes", "id", "1").add("spots", com.google.gson.JsonParser.parseString(
                "{\"1\":[{\"scenic_name\":\"午门\"},{\"scenic_name\":\"太和殿\"},{\"scenic_name\":\"乾清宫\"}]}"));
        signIn("13800000001", "guide123");
        GuideEditRouteActivity edit = startEdit(1);
        waitFor(() -> edit.spotsViews.size() == 3);
        edit.findViewById(R.id.action_bar_right_text).performClick();
        Intent sent = shadowOf(edit).getNextStartedActivity();
        ItineraryEditStepOneActivityGuide step = Robolectric.buildActivity(ItineraryEditStepOneActivityGuide.class, sent).setup().get();
        com.cyberia.tourDidi.widget.dragsortlistview.DragSortListView list =
                (com.cyberia.tourDidi.widget.dragsortlistview.DragSortListView) step.findViewById(R.id.drag_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        int row = list.getChildAt(0).getHeight();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        touch(list, android.view.MotionEvent.ACTION_MOVE, 10, row * 2.5f);
        touch(list, android.view.MotionEvent.ACTION_UP, 10, row * 2.5f);
        touch(list, android.view.MotionEvent.ACTION_DOWN, 10, row / 2f);
        touch(list, android.view.MotionEvent.ACTION_UP, 400, row / 2f);
        assertEquals(2, step.targetAdapter.getCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        step.findViewById(R.id.tv_next).performClick();
        assertTrue(step.isFinishing());
        shadowOf(edit).receiveResult(sent, Activity.RESULT_OK, shadowOf(step).getResultIntent());
        assertEquals("乾清宫", ((TextView) edit.spotsViews.get(0).findViewById(R.id.tv_spot_name)).getText().toString());
        assertEquals("午门", ((TextView) edit.spotsViews.get(1).findViewById(R.id.tv_spot_name)).getText().toString());
        assertEquals(2, edit.spotsContainer.getChildCount());

        ItineraryEditStepOneActivityGuide back = Robolectric.buildActivity(ItineraryEditStepOneActivityGuide.class, sent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        back.findViewById(R.id.action_bar_left).performClick();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
