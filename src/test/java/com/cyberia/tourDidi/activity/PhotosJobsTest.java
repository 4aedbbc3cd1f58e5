/*
 * Tests the photo screens against the test server through Robolectric. The screens are the
 * multi-picker reading device images, the full-screen preview, moving a photo into the gallery,
 * the gallery list with pull-to-refresh, posting a captioned set, and saving the guide's photo
 * grid. A small content provider registered under the media authority serves as the device's image
 * store, backed by files written to the app's cache directory. Its static file array links those
 * files to the assertions. Screens that pick photos are driven by taking the picker's
 * start-for-result from the shadow and answering it with a result built by picked. Gallery state
 * is read from and changed in the server store's photos rows.
 */
package com.cyberia.tourDidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.Image;
import com.google.gson.JsonElement;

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

/** The photos group's jobs: picking, preview, the photo grid and upload, moving, gallery, posting. */
public class PhotosJobsTest extends ServerTestBase {

    /** The device's images: three files in two folders, as MediaStore lists them. */
    public static class DeviceImages extends ContentProvider {
        /**
         * deviceImages fills this array; it is static because Robolectric creates the provider
         * instance itself.
         */
        static File[] files = new File[3];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's own projection, and each row holds three values in a
            // fixed order: path, folder name, then 300 minus the index (300, 299, 298). The
            // caller's projection must therefore name three columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                // The first two files fall in Camera and the third in Download, which gives the
                // two folders.
                cursor.addRow(new Object[] {files[i].getPath(), i < 2 ? "Camera" : "Download", String.valueOf(300 - i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other provider operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes three small files that differ in their last byte, the index, and registers the
     * provider under MediaStore's media authority. It must run before any picker is built.
     */
    private static void deviceImages() throws IOException {
        for (int i = 0; i < 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            DeviceImages.files[i] = file;
        }
        Robolectric.setupContentProvider(DeviceImages.class, "media");
    }

    /**
     * The screens name their grid either recycler_view or recyclerview, so both ids are tried. It
     * then waits, with a limit of 10000, until at least rows cells are laid out.
     */
    private static RecyclerView grid(Activity activity, int rows) {
        View view = activity.findViewById(R.id.recycler_view);
        RecyclerView grid = (RecyclerView) (view != null ? view : activity.findViewById(R.id.recyclerview));
        assertTrue(idleUntil(() -> grid.getChildCount() >= rows, 10000));
        return grid;
    }

    /** Clicks on view after a pause, so the app's double-click filter lets it through. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** A finger pulls the list down from its top and lets go. */
    static void pullDown(View view) {
        // Every event shares one timestamp; the finger goes down at y 50, moves to 800 in 5-pixel
        // steps, and lifts there.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 55; y <= 800; y += 5) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    private static ArrayList<Image> result(Activity activity) {
        // Fails unless the screen set RESULT_OK; the chosen images come back under
        // extra_image_data.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_image_data");
    }

    /** As the certification screen asks: one photo; a tap returns it at once. */
    @Test
    public void pickOnePhoto() throws IOException {
        deviceImages();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePhotoMutilSelectActivity.class);
        intent.putExtra("extra_pick_image_count", 1);
        GuidePhotoMutilSelectActivity picker = Robolectric.buildActivity(GuidePhotoMutilSelectActivity.class, intent).setup().get();
        // Cell 2 comes back as files[2], so the grid keeps the provider's row order.
        grid(picker, 3).getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        ArrayList<Image> images = result(picker);
        assertEquals(1, images.size());
        assertEquals(DeviceImages.files[2].getPath(), images.get(0).imagePath.getPath());
    }

    /** Several photos: the preselection is kept, the limit holds, Done returns them, Back returns none. */
    @Test
    public void pickSeveralPhotos() throws IOException {
        deviceImages();
        Image pre = new Image();
        // files[0] is passed in as already chosen, so with a limit of 2 a single tap fills the
        // selection.
        pre.imagePath = Uri.fromFile(DeviceImages.files[0]);
        ArrayList<Image> preselected = new ArrayList<>();
        preselected.add(pre);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePhotoMutilSelectActivity.class);
        intent.putExtra("extra_pick_image_count", 2);
        intent.putParcelableArrayListExtra("extra_image_data", preselected);
        GuidePhotoMutilSelectActivity picker = Robolectric.buildActivity(GuidePhotoMutilSelectActivity.class, intent).setup().get();
        RecyclerView grid = grid(picker, 3);
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        // The tap on cell 2 would be a third choice, so it is refused with the limit toast and not
        // added.
        assertEquals("最多选择2张照片", ShadowToast.getTextOfLatestToast());
        click(picker.findViewById(R.id.action_bar_right_text));
        ArrayList<Image> images = result(picker);
        assertEquals(2, images.size());
        // The result lists the preselected photo first, then the tapped one.
        assertEquals(DeviceImages.files[0].getPath(), images.get(0).imagePath.getPath());
        assertEquals(DeviceImages.files[1].getPath(), images.get(1).imagePath.getPath());

        // A fresh picker built from the same intent; after a selection, Back must finish with no
        // result intent at all.
        picker = Robolectric.buildActivity(GuidePhotoMutilSelectActivity.class, intent).setup().get();
        grid(picker, 3).getChildAt(1).performClick();
        click(picker.findViewById(R.id.action_bar_left));
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
    }

    /** The preview opens at the start index, shows the position as the user pages, and goes back. */
    @Test
    public void previewPhotos() {
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Image image = new Image();
            image.imagePath = Uri.parse("http://localhost/files/p" + i + ".png");
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidePhotoPreviewActivity.class);
        intent.putParcelableArrayListExtra("extra_image_data", images);
        intent.putExtra("extra_image_preview_start_index", 1);
        GuidePhotoPreviewActivity preview = Robolectric.buildActivity(GuidePhotoPreviewActivity.class, intent).setup().get();
        TextView title = (TextView) preview.findViewById(R.id.action_bar_title);
        // Start index 1 is the second photo, so the title is the index plus one over the count:
        // 2/3.
        assertEquals("2/3", title.getText().toString());
        ((ViewPager) preview.findViewById(R.id.vp_preview)).setCurrentItem(2, false);
        // Idling lets the page change reach the title before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title.getText().toString());
        click(preview.findViewById(R.id.action_bar_left));
        assertTrue(preview.isFinishing());
    }

    private static String tips(Activity activity) {
        // Waits for the latest dialog to be one with a tv_content view, the tips window, and
        // returns its text.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 10000));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    private static int galleryRows(int gallery) {
        int n = 0;
        // Counts photos rows whose gallery field equals the given value, read from the store's
        // snapshot.
        for (JsonElement photo : store().snapshot().getAsJsonArray("photos")) {
            n += photo.getAsJsonObject().get("gallery").getAsInt() == gallery ? 1 : 0;
        }
        return n;
    }

    /** Moving a photo into the gallery removes it from the list; a failed move keeps it and says so. */
    @Test
    public void movePhotoToGallery() {
        signIn("13800000001", "guide123");
        GuiderPhotoSelectActivity select = Robolectric.buildActivity(GuiderPhotoSelectActivity.class).setup().get();
        RecyclerView grid = grid(select, 2);
        // img_close on the first cell moves that photo into gallery 1.
        grid.getChildAt(0).findViewById(R.id.img_close).performClick();
        assertTrue(idleUntil(() -> select.images.size() == 1, 10000));
        assertEquals("图片移动成功", tips(select));
        // After the move, gallery 1 holds 2 photos and the list keeps only splash2.png.
        assertEquals(2, galleryRows(1));
        assertTrue(select.images.get(0).image_url.endsWith("/files/splash2.png"));

        // Marking splash2.png as already in gallery 1 makes the next move fail.
        store().where("photos", "key", "splash2.png").get(0).addProperty("gallery", 1);
        // Clearing the dialog record keeps tips from returning the earlier success dialog.
        ShadowDialog.reset();
        grid.getChildAt(0).findViewById(R.id.img_close).performClick();
        assertEquals("图片移动失败", tips(select));
        assertEquals(1, select.images.size());
    }

    /** The gallery shows the captioned images, refreshes with new ones, and a tap previews them. */
    @Test
    public void galleryRefreshAndPreview() {
        signIn("13800000001", "guide123");
        ImageGalleryActivityGuide gallery = Robolectric.buildActivity(ImageGalleryActivityGuide.class).setup().get();
        RecyclerView grid = grid(gallery, 1);
        // At first the gallery shows a single captioned photo.
        assertEquals("故宫角楼", ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

        // splash1.png is put into the gallery with a caption on the server only, so just the pull
        // below can bring it into the list.
        store().where("photos", "key", "splash1.png").get(0).addProperty("gallery", 1);
        store().where("photos", "key", "splash1.png").get(0).addProperty("text", "景山日落");
        pullDown(gallery.findViewById(R.id.pulltorefresh_gallery));
        // After the refresh the list has two cells, with the new photo second and showing its
        // caption.
        assertTrue(idleUntil(() -> grid.getChildCount() == 2, 10000));
        assertEquals("景山日落", ((TextView) grid.getChildAt(1).findViewById(R.id.item_name)).getText().toString());

        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GuidePhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the second cell opens the preview at index 1 with the whole gallery list passed
        // along.
        assertEquals(1, preview.getIntExtra("extra_image_preview_start_index", -1));
        ArrayList<Image> images = preview.getParcelableArrayListExtra("extra_image_data");
        assertTrue(images.get(1).imagePath.toString().endsWith("/files/splash1.png"));
    }

    /** The picker's answer: the device's files i. */
    private static Intent picked(int... files) {
        ArrayList<Image> images = new ArrayList<>();
        // Each number indexes DeviceImages.files.
        for (int i : files) {
            Image image = new Image();
            image.imagePath = Uri.fromFile(DeviceImages.files[i]);
            images.add(image);
        }
        return new Intent().putParcelableArrayListExtra("extra_image_data", images);
    }

    private static void pickFromAlbum(Activity activity, PopupWindow popup, View addCell, int... files) {
        // Clicking the add cell shows the photo popup, whose album item starts the picker for a
        // result. That start is answered with the given files without running the picker.
        click(addCell);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.item_popupwindow_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GuidePhotoMutilSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked(files));
    }

    /** Posting two photos with a caption uploads them and stores them in the gallery. */
    @Test
    public void postImageSet() throws IOException {
        signIn("13800000001", "guide123");
        deviceImages();
        PostImagesActivityGuide post = Robolectric.buildActivity(PostImagesActivityGuide.class).setup().get();
        click(post.findViewById(R.id.action_bar_right_text));
        // Posting with no images is refused before any upload.
        assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());
        pickFromAlbum(post, post.photoPopup, grid(post, 1).getChildAt(0), 0, 1);
        // The two picked photos plus the add cell make three cells.
        assertEquals(3, grid(post, 3).getChildCount());
        ((TextView) post.findViewById(R.id.et_post_text)).setText("胡同清晨");
        click(post.findViewById(R.id.action_bar_right_text));
        assertTrue(idleUntil(post::isFinishing, 10000));
        assertEquals("图片发布成功", ShadowToast.getTextOfLatestToast());
        // The two uploads join the one photo already in gallery 1, giving 3, and both carry the
        // caption.
        assertEquals(3, galleryRows(1));
        assertEquals(2, store().where("photos", "text", "胡同清晨").size());
    }

    /** The photo grid: remove one, add one, save uploads it and the server keeps the grid; a failed upload says so. */
    @Test
    public void photoGridSave() throws IOException {
        signIn("13800000001", "guide123");
        deviceImages();
        GuiderAddImgActivity photos = Robolectric.buildActivity(GuiderAddImgActivity.class).setup().get();
        RecyclerView grid = grid(photos, 3);
        // item_badge removes the first of the two photos, which moves the add cell to index 1.
        grid.getChildAt(0).findViewById(R.id.item_badge).performClick();
        pickFromAlbum(photos, photos.popupWindow, grid.getChildAt(1).findViewById(R.id.item_image), 2);
        click(photos.findViewById(R.id.action_bar_right_text));
        // Saving uploads the picked photo and sends the grid. Afterwards the server holds 2
        // gallery-0 rows and the uploaded entry has its new_str_img_url.
        assertTrue(idleUntil(() -> galleryRows(0) == 2 && photos.imageList.get(1).new_str_img_url != null, 10000));
        // The photo that was kept is splash2.png.
        assertTrue(photos.imageList.get(0).new_str_img_url.endsWith("/files/splash2.png"));

        pickFromAlbum(photos, photos.popupWindow, grid(photos, 3).getChildAt(2).findViewById(R.id.item_image), 0);
        // The file for the next picked photo is deleted before saving, so its upload has nothing
        // to read.
        DeviceImages.files[0].delete();
        click(photos.findViewById(R.id.action_bar_right_text));
        assertTrue(idleUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failed upload shows 图片上传失败, and the server's gallery-0 rows stay at 2.
        assertEquals(2, galleryRows(0));
    }
}
