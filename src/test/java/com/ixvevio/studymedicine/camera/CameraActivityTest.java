/*
 * Robolectric tests of the camera screen started through MediaLauncher for a result with a target
 * path extra. A @Before method launches the camera for every test. takePicture taps the shutter
 * and polls until the camera starts ImagePreviewActivity for a result. Because separately built
 * activities never pass results to each other, the preview's result is handed back to the camera
 * by hand. Further tests cover back from the preview, permission denial toasts, the default path
 * when none is given, and not re-asking for permissions after a denial.
 */
package com.ixvevio.studymedicine.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.MediaLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes written and decoded bitmaps carry real pixels and sizes, which the
 * width check relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    /**
     * A camera screen is built fresh by openCamera before each test.
     */
    private CameraActivity camera;
    /**
     * This is the file path the launcher put in the intent, where the picture must be written.
     */
    private String path;

    @Before
    public void openCamera() {
        // External storage is marked mounted and the camera and storage permissions are granted
        // before the launcher and camera run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaLauncher.INSTANCE.openCamera(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaLauncher.CAMERA_REQUEST, started.requestCode);
        path = started.intent.getStringExtra(CameraActivity.companion.getExtraPath());
        // The camera is built from the launcher's intent so it writes to the same path.
        camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
    }

    /** Taps the shutter and returns the preview the camera opens once the file is written. */
    private Intent takePicture() throws InterruptedException {
        camera.findViewById(R.id.take_picture).performClick();
        ShadowActivity.IntentForResult preview = null;
        // The picture is written off the test thread, and the preview starts only after that. This
        // loop polls up to 100 times at 20 ms, about 2 s in all. If no preview starts, preview
        // stays null and the next line fails the test.
        for (int i = 0; i < 100 && preview == null; i++) {
            Thread.sleep(20);
            preview = shadowOf(camera).getNextStartedActivityForResult();
        }
        assertEquals(ImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        return preview.intent;
    }

    @Test
    public void takesAPictureToThePathAndReturnsItAfterThePreview() throws Exception {
        Intent previewIntent = takePicture();
        Bitmap picture = BitmapFactory.decodeFile(path);
        assertNotNull(picture);
        // The saved picture is expected to be exactly as wide as the camera view.
        assertEquals(camera.findViewById(R.id.camera).getWidth(), picture.getWidth());

        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.confirm).performClick();
        // The preview's result code and intent are delivered to the camera as if the preview had
        // finished.
        shadowOf(camera).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra(CameraActivity.companion.getExtraPath()));
    }

    @Test
    public void backFromThePreviewKeepsTheCameraOpen() throws Exception {
        Intent previewIntent = takePicture();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.back).performClick();
        shadowOf(camera).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Back from the preview must return to the camera rather than close it.
        assertFalse(camera.isFinishing());
        // Request code 1 with CAMERA denied must produce the sorry toast.
        camera.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(camera.getString(R.string.so_sorry_permissions), ShadowToast.getTextOfLatestToast());

        camera.onBackPressed();
        // Backing out of the camera after a discarded preview must leave no file at the path.
        assertFalse(new File(path).exists());
    }

    @Test
    public void withoutAPathThePreviewGetsTheDefaultFile() {
        // This camera is built with no intent extras at all, so it has no path of its own.
        CameraActivity noPath = Robolectric.buildActivity(CameraActivity.class).setup().get();
        noPath.openImagePreview();
        // Without a path extra, the preview is handed the fixed default file under DCIM.
        assertEquals("/storage/emulated/0/DCIM/picture.jpg", shadowOf(noPath).getNextStartedActivityForResult()
                .intent.getStringExtra(CameraActivity.companion.getExtraPath()));
    }

    @Test
    public void aDenialIsNotAskedAgainOnTheResumeThatFollowsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        // This is the request the camera made during setup while the permission was denied.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        controller.pause();
        // The denial arrives between pause and resume, as a system permission dialog would deliver
        // it; -1 is PackageManager.PERMISSION_DENIED.
        controller.get().onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, -1, -1});
        controller.resume();
        // The same request object still being the last one proves the resume made no new request.
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }
}
