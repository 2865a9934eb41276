/*
 * Runs EditImageActivity on a real saved JPEG with native graphics, so bitmaps keep actual pixels.
 * Setup writes a fixed-seed noise picture, starts the editor with its path and idles until
 * operateBitmap is loaded. The tests press toolbar buttons through click(), which idles after each
 * press, then read the edited bitmap or the file named in the result intent. They cover rotate,
 * crop and mosaic, a crop cancelled across a restart, and a cancelled finish when external storage
 * is unmounted.
 */
package com.ixvevio.studymedicine.image.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.FileUtils;
import com.ixvevio.studymedicine.config.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    private String original;
    private ActivityController<EditImageActivity> controller;
    /**
     * Its operateBitmap field is the picture the editor is currently working on, and the tests
     * read it directly.
     */
    private EditImageActivity editor;

    @Before
    public void openEditor() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Random opaque pixels from seed 1 make every run identical and give the mosaic detail to
        // flatten; on a flat picture, pixelating would change nothing.
        Bitmap noise = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 240; x++) {
                noise.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        original = new File(Environment.getExternalStorageDirectory(), "original.jpg").getPath();
        FileUtils.saveBitmap(noise, original, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra(AppConstants.INSTANCE.getOriginalPathKey(), original);
        controller = Robolectric.buildActivity(EditImageActivity.class, intent).setup();
        editor = controller.get();
        // the editor polls every second until its layout has a size, then loads the picture
        for (int i = 0; i < 150 && editor.operateBitmap == null; i++) {
            idle();
        }
    }

    /**
     * A 10 ms real sleep lets other threads progress, then 100 ms of main-looper time runs any
     * callbacks that are due.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) throws InterruptedException {
        editor.findViewById(id).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void rotatesCropsAndPixelatesThenReturnsTheEditedFile() throws Exception {
        // The loaded bitmap's size can differ from the 240×160 file, so the expected sizes are
        // taken from it.
        int width = editor.operateBitmap.getWidth();
        int height = editor.operateBitmap.getHeight();

        click(R.id.turn_right);
        // Turning right swaps width and height.
        assertEquals(height, editor.operateBitmap.getWidth());
        click(R.id.crop);
        click(R.id.btn_confirm);
        Bitmap cropped = editor.operateBitmap;
        // Confirming the default crop keeps 80% of each side, within one pixel; a rotated 160×240
        // picture would give 128×192.
        assertEquals(Math.round(height * 0.8f), cropped.getWidth(), 1);
        assertEquals(Math.round(width * 0.8f), cropped.getHeight(), 1);

        click(R.id.mosaic);
        View mosaic = editor.findViewById(R.id.mosaic_view);
        float x = mosaic.getWidth() / 2f;
        float y = mosaic.getHeight() / 2f;
        // A horizontal stroke 80 px long through the centre of the mosaic view.
        touch(mosaic, MotionEvent.ACTION_DOWN, x - 40, y);
        touch(mosaic, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(mosaic, MotionEvent.ACTION_UP, x + 40, y);
        // The editor sets its result and finishes with the saved copy only after both confirms.
        click(R.id.btn_confirm);
        click(R.id.btn_confirm);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String path = shadowOf(editor).getResultIntent().getStringExtra(AppConstants.INSTANCE.getEditImagePathKey());
        // The edit is saved to a new file, so the original path is not returned.
        assertNotEquals(original, path);
        Bitmap edited = BitmapFactory.decodeFile(path);
        assertEquals(cropped.getWidth(), edited.getWidth());
        assertEquals(cropped.getHeight(), edited.getHeight());
        int changed = 0;
        for (int py = 0; py < edited.getHeight(); py++) {
            for (int px = 0; px < edited.getWidth(); px++) {
                // Only the low byte, the blue channel, is compared; a difference above 48 out of
                // 255 counts as pixelated.
                if (Math.abs((edited.getPixel(px, py) & 0xff) - (cropped.getPixel(px, py) & 0xff)) > 48) {
                    changed++;
                }
            }
        }
        // the stroke (30 px wide, about 80 px long on screen) is pixelated; the rest stays
        assertTrue("changed " + changed, changed > 500 && changed < edited.getWidth() * edited.getHeight() / 4);
    }

    @Test
    public void aCancelledCropAndComingBackKeepTheRotation() throws Exception {
        int height = editor.operateBitmap.getHeight();
        click(R.id.turn_right);
        click(R.id.crop);
        click(R.id.btn_cancel);
        // Cancelling the crop brings back the main bottom toolbar.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_layout).getVisibility());
        // A stop and restart must not reload the unrotated picture.
        controller.pause().stop().restart().start().resume();
        idle();
        click(R.id.btn_confirm);
        Bitmap returned = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent()
                .getStringExtra(AppConstants.INSTANCE.getEditImagePathKey()));
        // The saved file is still rotated, so its width is the height from before the rotation.
        assertEquals(height, returned.getWidth());
    }

    @Test
    public void closesCancelledWhenItsCopyCannotBeSaved() throws Exception {
        // With storage unmounted, the editor cannot save its working copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // A second editor built from the same intent; the one from setup is left as it is.
        EditImageActivity unsaved = Robolectric.buildActivity(EditImageActivity.class, editor.getIntent()).setup().get();
        // Waits up to 150 rounds for the editor to give up and finish.
        for (int i = 0; i < 150 && !unsaved.isFinishing(); i++) {
            idle();
        }
        assertTrue(unsaved.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unsaved).getResultCode());
    }
}
