/*
 * Checks that feedback needs a phone number before it is sent. Without one, confirming shows the
 * phone hint as a toast and the screen stays open. With one, the text goes to StandInServer, the
 * screen finishes and a success toast is shown.
 */
package com.ixvevio.studymedicine.setting.feedback;

import android.widget.EditText;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.setting.OnServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackReachesTheServer() throws Exception {
        StandInServer.start();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Please add a dark theme");
        feedback.findViewById(R.id.btn_confirm).performClick();
        assertEquals(feedback.getString(R.string.feedback_phone_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_phone)).setText("13900000002");
        feedback.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only after the server replies, so the test waits through
        // OnServer.until instead of asserting at once.
        OnServer.until(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
