/*
 * Image picker screen. It checks or requests the storage permissions, then scans MediaStore on a
 * background thread. Accepted images are grouped by bucket into Album entries, and every accepted
 * path is shown in a three-column grid. Tapping the album title opens AlbumDialog with the scanned
 * albums, and choosing one shows that album's images. Tapping an image finishes the activity with
 * RESULT_OK and the image path under extraKey. The public static helpers let the anonymous and
 * inner classes reach private members.
 */
package com.ixvevio.studymedicine.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public final class ImageListActivity extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {

    public static final Companion Companion = new Companion();
    /**
     * Key under which returnPath stores the chosen path in the result Intent.
     */
    public static String extraKey = "path";
    private RecyclerView recyclerView;
    private TextView albumName;
    private ImageGridAdapter adapter;
    private final String[] imageProjection = new String[]{"_data", "_display_name", "date_modified", "_id"};
    private final String[] bucketProjection = new String[]{"bucket_id", "bucket_display_name", "_data"};
    /**
     * Projection for the MediaStore query; loadImages reads positions 2, 3 and 4 as the path, the
     * bucket id and the bucket name.
     */
    private final String[] imageColumns = new String[]{"_id", "_display_name", "_data", "bucket_id", "bucket_display_name"};

    private List<Album> albumList = new ArrayList<>();

    /**
     * Bucket id to Album, in first-seen order. It is empty until a scan finishes, so opening the
     * album dialog before then lists nothing. onPostExecute replaces the whole map.
     */
    private Map<Long, Album> albumMap = new LinkedHashMap<>();

    private int screenWidth;

    public static final Map getAlbumMap ( ImageListActivity activity ) {
        return activity.albumMap;
    }

    public static final void selectAlbum ( ImageListActivity activity, Album album ) {
        activity.showAlbum( album );
    }

    public static final void finishWithPath ( ImageListActivity activity, String path) {
        activity.returnPath( path );
    }

    public static final void showImages ( ImageListActivity activity, List<String> list) {
        activity.updateImages( list );
    }

    private final void showAlbum ( Album album ) {
        // Looks the album up by id in the current map instead of using the passed object; if the
        // id is absent the grid stays as it was, but the title still changes.
        final Album stored = this.albumMap.get( album.getId ( ) );
        if ( stored != null ) {
            this.updateImages( stored.getImageList ( ) );
        }

        this.albumName.setText ( album.getName ( ) );
    }

    private final void returnPath ( String path) {
        // The result Intent carries only the path, under extraKey.
        final Intent intent = new Intent( );
        intent.putExtra( ImageListActivity.extraKey, path );
        this.setResult( Activity.RESULT_OK, intent );
        this.finish( );
    }

    private final void updateImages ( List<String> list) {
        // The adapter receives the list reference itself; for the "all" view that is the scan's
        // result list.
        this.adapter.setImages( list );
        this.adapter.notifyDataSetChanged( );
    }

    public static final String[] getImageColumns ( ImageListActivity activity ) {
        return activity.imageColumns;
    }

    public static final TextView getAlbumNameView ( ImageListActivity activity ) {
        return activity.albumName;
    }

    // 如果用户同意了所需权限。 将调用此函数。
    @Override
    public void onPermissionsGranted ( int requestCode, @NotNull List<String> list) {
    }

    // 如果用户拒绝了所需权限。
    @Override
    public void onPermissionsDenied ( int requestCode, @NotNull List<String> list) {
    }

    /**
     * EasyPermissions calls this method again after request code 734 is granted. That needs the
     * same 734 in requestPermissions below and the forwarding in onRequestPermissionsResult.
     */
    @AfterPermissionGranted( 734 )
    private final void imageTask ( ) {

        final String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Both storage permissions must be held before scanning; otherwise a request with the
        // external_storage rationale text is shown.
        if ( EasyPermissions.hasPermissions( this, ( String[] ) Arrays.copyOf( permissions, permissions.length ) ) ) {
            this.loadImages( );
        } else {
            EasyPermissions.requestPermissions( this, this.getString( R.string.external_storage ), 734, ( String[] ) Arrays.copyOf( permissions, permissions.length ) );

        }
    }

    /**
     * Runs the MediaStore scan off the main thread into its own map, which becomes albumMap on the
     * main thread once the scan is done, and returns every accepted path for the "all" view.
     */
    private final void loadImages () {
        // Runs on THREAD_POOL_EXECUTOR so the scan does not queue behind other AsyncTasks on the
        // default serial executor.
        new AsyncTask<String, Void, List<String>>() {
            // Written only by doInBackground and read in onPostExecute, after the background work
            // has finished, so the live albumMap is never touched off the main thread.
            private final Map<Long, Album> scanned = new LinkedHashMap<>();

            @Override
            protected List<String> doInBackground(String... params) {
                List<String> ret = new ArrayList<>();
                // No selection, newest first. The first accepted image of each bucket therefore
                // becomes its cover, and each album's list runs newest to oldest.
                Cursor c = getApplicationContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageColumns,
                        null,
                        null,
                        "date_modified DESC"
                );
                // A null cursor yields an empty result, and albumMap becomes an empty map.
                if (c != null) {
                    while (c.moveToNext()) {
                        c.getLong(c.getColumnIndex(imageColumns[0]));
                        String path = c.getString(c.getColumnIndex(imageColumns[2]));
                        long bucketId = c.getLong(c.getColumnIndex(imageColumns[3]));
                        String bucketName = c.getString(c.getColumnIndex(imageColumns[4]));

                        // Skip hidden paths
                        if ((StringsKt.contains(path, "/.", false) && !StringsKt.contains(path, "/..", false))) {
                            continue;
                        }

                        File file = new File(path);
                        // Drops rows whose file is missing or zero bytes.
                        if (!file.exists() || file.length() <= 0) {
                            continue;
                        }

                        // Only lowercase .jpg, .png and .jpeg endings are accepted, so "IMG.JPG"
                        // is left out of both the albums and the result.
                        if(StringsKt.endsWith(path, ".jpg", false) || StringsKt.endsWith(path, ".png", false) || StringsKt.endsWith(path, ".jpeg", false)) {
                            Album album = scanned.get(bucketId);
                            // The first accepted image of a bucket creates its Album, with that
                            // path as the cover, and is then added to the list like every later
                            // image.
                            if (album == null) {
                                List<String> images = new ArrayList<>();
                                album = new Album(bucketId, bucketName, path, images);
                                scanned.put(bucketId, album);
                            }
                            List<String> imageList = album.getImageList();
                            if (imageList != null) {
                                imageList.add(path);
                            }
                            ret.add(path);
                        }
                    }
                    c.close();
                }
                return ret;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                // The map is swapped on the main thread, so the click listener and showAlbum never
                // see a half-filled map.
                albumMap = scanned;
                // Resets the title to the all-images label, matching the full list shown next.
                albumName.setText("全部");
                showImages(ImageListActivity.this, result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    protected void onCreate ( @Nullable Bundle savedInstanceState) {

        super.onCreate( savedInstanceState );
        this.setContentView( R.layout.activity_image_list );
        //绑定相册选择列表
        View view = this.findViewById( R.id.recyclerview );

        // The casts require recyclerview and album_name in activity_image_list to be a
        // RecyclerView and a TextView.
        this.recyclerView = (RecyclerView)view;
        //绑定相册选择item
        view = this.findViewById( R.id.album_name );

        this.albumName = (TextView)view;
        this.albumName.setOnClickListener( ( View.OnClickListener ) ( new View.OnClickListener() {
            @Override
            public final void onClick( View it ) {
                AlbumDialog dialog = new AlbumDialog ((Context) ImageListActivity.this);
                // Builds a fresh list on each tap, in the map's insertion order, so the dialog
                // reflects the latest scan.
                Collection albums = (Collection) (new ArrayList(albumMap.size()));
                Iterator iterator = albumMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    Map.Entry entry = (Map.Entry) item;
                    Album album = (Album) entry.getValue();
                    albums.add(album);
                }

                dialog.setItems( (List) albums);
                dialog.setListener((AlbumDialog.ImageSelectListener) (new AlbumDialog.ImageSelectListener() {
                    @Override
                    public void onImageSelected ( Album item) {
                        // Goes through the static helper because showAlbum is private to the outer
                        // class.
                        selectAlbum( ImageListActivity.this, item);
                    }
                }));
                dialog.show();
            }
        } ) );

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.recyclerView.setLayoutManager( new GridLayoutManager( ( Context ) this, 3) );
        // Cell size is a third of the screen width to match the three-span grid; for example, a
        // width of 1080 gives 360 px cells.
        this.adapter = new ImageGridAdapter(this.screenWidth / 3);
        this.recyclerView.setAdapter( adapter );
        this.adapter.setOnImageClickListener( new ImageListActivity.ClickHandler() );
        // Runs after the adapter is set, so updateImages in onPostExecute always has an adapter to
        // fill.
        this.imageTask( );

    }

    @Override
    public void onRequestPermissionsResult ( int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults ) {

        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the @AfterPermissionGranted re-run of imageTask.
        EasyPermissions.onRequestPermissionsResult( requestCode, permissions, grantResults, this );
    }

    public static final class Companion {
        private Companion () {

        }
    }

    /**
     * A Kotlin one-argument function object that the adapter calls with the tapped path. super(1)
     * declares the arity, and the untyped invoke casts to String, delegates and returns Unit.
     */
    final class ClickHandler extends Lambda implements Function1 {

        @Override
        public Unit invoke( Object o) {
            this.invoke((String)o);
            return Unit.INSTANCE;
        }

        public final void invoke ( @NotNull String it) {
            finishWithPath( ImageListActivity.this, it );
        }

        ClickHandler() {
            super ( 1 );
        }
    }
}
