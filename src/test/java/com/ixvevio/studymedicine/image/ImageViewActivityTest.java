/*
 * Opens ImageViewActivity the way MediaLauncher does and checks its two modes. The delete button
 * finishes with RESULT_OK, the default action type and the unchanged path, and the show-only flag
 * hides that button.
 */
package com.ixvevio.studymedicine.image;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.MediaLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @Test
    public void deleteReturnsTheDeleteActionAndPath() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The viewer is started for result with IMAGE_VIEW_REQUEST. The path is only passed
        // through and returned, so the file is never created.
        MediaLauncher.INSTANCE.openImageView(host, "/sdcard/DCIM/aixueyi/a.jpg");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaLauncher.IMAGE_VIEW_REQUEST, started.requestCode);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, started.intent).setup().get();

        viewer.findViewById(R.id.delete_image).performClick();

        assertTrue(viewer.isFinishing());
        Intent result = shadowOf(viewer).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // A delete reports the default action type under the action key.
        assertEquals(ImageViewActivity.Companion.getDefaultActionType(),
                result.getIntExtra(ImageViewActivity.Companion.getKeyActionType(), 0));
        assertEquals("/sdcard/DCIM/aixueyi/a.jpg", result.getStringExtra(ImageViewActivity.Companion.getKeyPath()));
    }

    @Test
    public void showOnlyHidesDelete() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing true asks for the show-only mode.
        MediaLauncher.INSTANCE.openImageViewWithFlag(host, "/sdcard/DCIM/aixueyi/a.jpg", true);
        Intent started = shadowOf(host).getNextStartedActivity();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, started).setup().get();

        assertEquals(View.GONE, viewer.findViewById(R.id.delete_image).getVisibility());
    }
}
