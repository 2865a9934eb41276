/*
 * Lets the user take a picture, writes its bytes to the path given in the intent extra or to a
 * fixed default file, and returns that path to the caller once the user confirms it in
 * ImagePreviewActivity. Each resume checks the camera and storage permissions through
 * EasyPermissions and starts the CameraView only when all three are held. A tap takes a picture,
 * and the CameraView callback posts the file write to a lazily created background handler. Once
 * the file is closed, the preview starts with request code 100, and a confirmed preview ends this
 * activity with the path as its result. onDestroy quits the handler's looper, and the static
 * companion supplies the log tag, the intent extra key and the launch helpers.
 */
package com.ixvevio.studymedicine.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.cameraview.CameraView;
import com.ixvevio.studymedicine.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Takes a picture and saves it to the path passed in the intent, or to a default file.
 */
public final class CameraActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private static String TAG;
    /**
     * Key for the picture path extra, shared by both activities for their requests and their
     * results, so launcher, preview and caller must all read it through the companion.
     */
    private static String EXTRA_PATH;
    private CameraView cameraView;
    private FloatingActionButton takePictureButton;
    private Handler backgroundHandler;
    /**
     * Null when the launcher passed no path; every use falls back to defaultPicturePath, so the
     * write, the preview and the delete on back all target the same file.
     */
    private String picturePath;
    /**
     * Set on denial and cleared by the next onResume, so that resume skips one permission check.
     */
    private boolean permissionsDenied;
    private final String defaultPicturePath = "/storage/emulated/0/DCIM/picture.jpg";
    private final CameraView.Callback cameraCallback = new CameraView.Callback()
    {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            super.onCameraOpened(cameraView);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // The first picture creates the background thread; later pictures reuse it until
            // onDestroy quits it.
            Handler handler = getBackgroundHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The path is read when the write runs, not when the picture was taken.
                        final File file = new File(picturePath != null ? picturePath : defaultPicturePath);
                        OutputStream stream = null;

                        try {
                            // FileOutputStream replaces any existing file at this path, so each
                            // picture overwrites the previous one at a reused path.
                            stream = new FileOutputStream(file);
                            stream.write(data);
                            stream.close();
                        } catch (IOException e) {
                            // A failed open or write is only logged; the user sees no error.
                            Log.w(CameraActivity.companion.getTag(), "Cannot write to " + file, e);
                        } finally {
                            // The preview is opened once the file has been closed
                            if (stream != null) {
                                // The preview opens only if the stream was created and this close
                                // does not throw, so a file that could not be opened never reaches
                                // the preview.
                                try {
                                    stream.close();
                                    openImagePreview();
                                } catch (IOException e) {
                                    // ignored
                                }
                            }
                        }
                    }
                });
            }

        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            super.onCameraClosed(cameraView);
        }
    };


    public final void openImagePreview() {
        // Request code 100 must match the check in onActivityResult, or a confirmed preview would
        // not finish this activity.
        ImagePreviewActivity.companion.start((Activity) this, 100, this.picturePath != null ? this.picturePath : defaultPicturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled preview leaves this activity open so another picture can be taken.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            // Copies the path the preview returned under the same extra key; with no result intent
            // the caller receives a null path.
            resultIntent.putExtra(companion.getExtraPath(), data != null ? data.getStringExtra(companion.getExtraPath()) : null);

            super.setResult(RESULT_OK, resultIntent);
            this.finish();
        }

    }


    @Override
    public void onBackPressed() {
        // Deletes whatever file sits at the target path before leaving, so backing out leaves no
        // picture behind; a missing file is ignored.
        String path = this.picturePath;
        (new File(path != null ? path : defaultPicturePath)).delete();
        super.onBackPressed();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super .onCreate(savedInstanceState);
        this.setContentView( R.layout.activity_camera);
        View resourceCamera = this.findViewById( R.id.camera);

        cameraView = (CameraView) resourceCamera;
        cameraView.addCallback(cameraCallback);
        takePictureButton = (FloatingActionButton) findViewById(R.id.take_picture);
        if (takePictureButton!=null)
        { takePictureButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick( View view) {
                takePictureIfPermitted();
            }
        }));
        }
        // Read once at creation, before onResume starts the camera, so every picture from this
        // launch goes to the same path.
        picturePath = getIntent().getStringExtra(companion.getExtraPath());
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.backgroundHandler != null) {
            // On API 18 and up, quitSafely lets a file write already queued finish before the
            // thread stops; quit on older versions drops pending messages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Handler handler = this.backgroundHandler;
                Looper looper;
                if (handler == null) {
                    looper = null;
                } else {
                    looper = handler.getLooper();
                }

                if (looper != null) {
                    looper.quitSafely();
                }
            } else {
                Handler handler = this.backgroundHandler;
                Looper looper;
                if (handler == null) {
                    looper = null;
                } else {
                    looper = handler.getLooper();
                }

                if (looper != null) {
                    looper.quit();
                }
            }

            // Cleared so that a later getBackgroundHandler call would start a fresh thread rather
            // than post to a stopped looper.
            this.backgroundHandler = null;
        }

    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume but the one that follows a denial, so the request is not shown
        // again at once. The camera starts only once all permissions are held.
        if (!permissionsDenied) {
            this.checkPermission();
        }
        permissionsDenied = false;
    }

    /**
     * EasyPermissions calls this method again once every permission asked for under request code 1
     * is granted, so the camera starts without another tap.
     */
    @AfterPermissionGranted(1)
    private final void checkPermission() {
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if ( EasyPermissions.hasPermissions((Context) this, Arrays.copyOf(permissions, permissions.length)) ) {
            cameraView.start();
        } else {
            int requestCode = 1;
            EasyPermissions.requestPermissions((Activity)this,   this.getString(R.string.camera_permission_confirmation), requestCode, Arrays.copyOf(permissions, permissions.length));
        }
    }


    /**
     * Creates one HandlerThread on first use and keeps its handler; onDestroy is the only place
     * that stops it.
     */
    private final Handler getBackgroundHandler() {
        if (this.backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            this.backgroundHandler = new Handler(thread.getLooper());
        }

        return this.backgroundHandler;
    }


    /**
     * With permissions missing, the tap takes no picture; it only asks for them, and the user must
     * tap again once the camera has started.
     */
    private final void takePictureIfPermitted() {
        String[] permissions = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if ( EasyPermissions.hasPermissions((Context)this,  Arrays.copyOf(permissions, permissions.length)) )
        {cameraView.takePicture(); }
        else { checkPermission(); }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied and to the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode,  List<String> perms)
    {
        checkPermission();
    }



    @Override
    public void onPermissionsDenied(int requestCode,  List<String> perms)
    {
          // Makes the next onResume skip the check, so the permission request does not reappear
          // straight after the user turns it down.
          permissionsDenied = true;
          Toast.makeText((Context)this, R.string.so_sorry_permissions, Toast.LENGTH_LONG).show();
    }

    public static final class CameraActivityCompanion {
         public final String getTag() {
            return TAG;
        }


        public final void start( Activity activity, int reqCode,  String path) {
            Intent intent = new Intent ((Context)activity, CameraActivity.class );
            intent.putExtra( companion.getExtraPath(), path);
            activity.startActivityForResult(intent, reqCode);
        }

        /**
         * The result is delivered to the fragment's onActivityResult rather than to its host
         * activity.
         */
        public final void startFromFragment( Fragment fragment, int reqCode,  String path) {
            Intent intent = new Intent(fragment.getContext(), CameraActivity.class);
            intent.putExtra(companion.getExtraPath(), path);
            fragment.startActivityForResult(intent, reqCode);
        }

        public final String getExtraPath() {
            return EXTRA_PATH;
        }

        private CameraActivityCompanion() {
        }
    }

    static {
        TAG = "CameraActivity";
        EXTRA_PATH = "path";
        companion = new CameraActivityCompanion();
    }

    public static final CameraActivityCompanion companion;
}
