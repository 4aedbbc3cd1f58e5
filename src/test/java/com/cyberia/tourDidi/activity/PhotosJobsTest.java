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
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.ServerTestBase;
import com.cyberia.tourDidi.model.Image;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        static File[] files = new File[3];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.length; i++) {
                cursor.addRow(new Object[] {files[i].getPath(), i < 2 ? "Camera" : "Download", String.valueOf(300 - i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    private static RecyclerView grid(Activity activity, int rows) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> grid.getChildCount() >= rows, 10000));
        return grid;
    }

    /** Clicks on view after a pause, so the app's double-click filter lets it through. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static ArrayList<Image> result(Activity activity) {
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
        assertEquals("最多选择2张照片", ShadowToast.getTextOfLatestToast());
        click(picker.findViewById(R.id.action_bar_right_text));
        ArrayList<Image> images = result(picker);
        assertEquals(2, images.size());
        assertEquals(DeviceImages.files[0].getPath(), images.get(0).imagePath.getPath());
        assertEquals(DeviceImages.files[1].getPath(), images.get(1).imagePath.getPath());

        picker = Robolectric.buildActivity(GuidePhotoMutilSelectActivity.class, intent).setup().get();
        grid(picker, 3).getChildAt(1).performClick();
        click(picker.findViewById(R.id.action_bar_left));
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
    }
}
