/*
 * Tests the picture picker against a content provider registered under the "media" authority,
 * which answers every query with the rows the test sets. Each row points at a small file written
 * under external storage. ImageListActivity is launched the way MediaLauncher starts it for
 * result, and its background scan gets time to run through idle(), which alternates real sleeps
 * with advancing the main looper. One test checks album grouping, album switching and the returned
 * path; the other checks that loading waits until storage permissions are granted.
 */
package com.ixvevio.studymedicine.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.MediaLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

    /** The device's media store: one row per file, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so a test sets it before the provider is queried. Each row needs one value per
         * projected column, in projection order.
         */
        static String[][] rows = new String[0][];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a three-byte file so the path exists on disk, creating missing folders first, and
     * returns the full path for use in a media row.
     */
    private static String picture(String dir, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    /**
     * Ten rounds of a 20 ms real sleep, which lets the scan thread run, followed by 100 ms of
     * main-looper time, which delivers posted results. That comes to about 200 ms of wall time in
     * all.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Starts the picker from a plain host activity through MediaLauncher and checks that it was
     * started for result with IMAGE_LIST_REQUEST. Returns a controller built from that intent but
     * not yet set up.
     */
    private ActivityController<ImageListActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaLauncher.INSTANCE.openImageList(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaLauncher.IMAGE_LIST_REQUEST, started.requestCode);
        return Robolectric.buildActivity(ImageListActivity.class, started.intent);
    }

    @Test
    public void listsPicturesByAlbumAndReturnsTheTappedPath() throws Exception {
        String newest = picture("DCIM/Camera", "b.jpg");
        String older = picture("Pictures", "a.png");
        // Five media rows, of which only two reach the grid. The other three are the one under
        // .thumbnails, the .gif and the one whose path does not exist.
        MediaStoreProvider.rows = new String[][]{
                {"1", "b.jpg", newest, "10", "Camera"},
                {"2", "c.jpg", picture("DCIM/.thumbnails", "c.jpg"), "11", ".thumbnails"},
                {"3", "d.gif", picture("DCIM/Camera", "d.gif"), "10", "Camera"},
                {"4", "gone.jpg", "/nowhere/gone.jpg", "10", "Camera"},
                {"5", "a.png", older, "12", "Pictures"}};
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Permissions are granted before the activity opens, so it scans straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ImageListActivity activity = open().setup().get();
        idle();

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The two kept pictures sit in two albums, Camera and Pictures.
        assertEquals(2, ImageListActivity.getAlbumMap(activity).size());
        TextView albumName = activity.findViewById(R.id.album_name);
        // The title starts on its default entry rather than an album's name.
        assertEquals("全部", albumName.getText().toString());

        albumName.performClick();
        // Tapping the title opens an AlbumDialog with its own recyclerview listing the albums.
        RecyclerView albums = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        idle();
        assertEquals(2, albums.getAdapter().getItemCount());
        ((AlbumDialog) ShadowDialog.getLatestDialog()).setItems(new ArrayList<Album>(ImageListActivity.getAlbumMap(activity).values()));
        idle();
        assertEquals(2, albums.getAdapter().getItemCount());
        // Position 1 is the Pictures album; choosing it renames the title and narrows the grid to
        // that album's one picture.
        albums.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals("Pictures", albumName.getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());
        // Tapping a picture finishes with RESULT_OK and puts its path under extraKey.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(older, shadowOf(activity).getResultIntent().getStringExtra(ImageListActivity.extraKey));
    }

    @Test
    public void asksForStorageFirstAndLoadsOnceGranted() throws Exception {
        MediaStoreProvider.rows = new String[][]{{"1", "b.jpg", picture("DCIM/Camera", "b.jpg"), "10", "Camera"}};
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ImageListActivity activity = open().setup().get();
        idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Without storage permissions nothing is scanned and the grid stays empty.
        assertEquals(0, grid.getAdapter().getItemCount());

        // The test grants the permissions the activity asked for, then delivers the result by hand
        // with both grants set to PERMISSION_GRANTED, which is 0.
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        activity.onRequestPermissionsResult(734, perms, new int[]{0, 0});
        // Real time for the scan thread to finish before the map is checked.
        Thread.sleep(200);
        // the scan's albums reach the screen's map only on the main thread, once the scan is done
        assertEquals(0, ImageListActivity.getAlbumMap(activity).size());
        idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, ((Album) ImageListActivity.getAlbumMap(activity).values().iterator().next()).getImageList().size());
    }
}
