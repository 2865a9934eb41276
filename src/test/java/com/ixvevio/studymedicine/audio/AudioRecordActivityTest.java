/*
 * Robolectric tests that drive the audio recorder the way a host screen would. MediaLauncher
 * starts the recorder for a result with a file path under KEY_NAME. Each test builds the recorder
 * from that same intent and taps record, stop, done or back. The checks are that the result
 * carries the launcher's path and a duration matching the on-screen timer, that a recorder started
 * without a path finishes at once, and that backing out mid-recording deletes the file and freezes
 * the timer.
 */
package com.ixvevio.studymedicine.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.MediaLauncher;
import com.ixvevio.studymedicine.model.CaseAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordActivityTest {

    @Test
    public void recordsToTheGivenFileAndReturnsItWithItsDuration() throws Exception {
        // The microphone permission is granted before any activity is built, so the recorder's
        // setup already finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaLauncher.INSTANCE.openAudioRecorder(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaLauncher.AUDIO_REQUEST, started.requestCode);
        // This is the path the launcher chose; the returned attachment must point at the same
        // file.
        String path = started.intent.getStringExtra(AudioRecordActivity.Companion.getKEY_NAME());
        // The recorder is built from the launcher's own intent, so it sees exactly the extras a
        // real start would deliver.
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, started.intent).setup().get();

        recorder.findViewById(R.id.record).performClick();
        // The recording runs on wall-clock time, so the test really sleeps. 2.5 s lets the timer
        // reach at least 00:00:02 before the stop tap. Idling the main looper then runs the timer
        // updates posted meanwhile.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        recorder.findViewById(R.id.record).performClick();
        // The done button is expected to appear only once recording has stopped.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.done).getVisibility());
        recorder.findViewById(R.id.done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        CaseAttachment attachment = shadowOf(recorder).getResultIntent()
                .getParcelableExtra(AudioRecordActivity.Companion.getKEY_NAME());
        assertEquals(path, attachment.getAttachLocalPath());
        String shown = ((TextView) recorder.findViewById(R.id.timer)).getText().toString();
        // A plain string comparison works because the timer text is fixed-width and zero-padded,
        // so "00:00:03" sorts after "00:00:02" just as the numbers do. The shown text doubles as
        // the failure message.
        assertTrue(shown, shown.compareTo("00:00:02") >= 0);
        // substring(3) drops the leading hours field, for example "00:00:02" becomes "00:02", the
        // form the attachment's duration is compared in.
        assertEquals(shown.substring(3), attachment.getDurationTime());
    }

    @Test
    public void finishesWhenStartedWithoutAPath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRecordActivity.class);
        // The screen must be finishing right after setup, with no tap, when the intent has no path
        // extra.
        assertTrue(Robolectric.buildActivity(AudioRecordActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void backWhileRecordingStopsAndDropsTheRecording() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaLauncher.INSTANCE.openAudioRecorder(host);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        ActivityController<AudioRecordActivity> controller = Robolectric.buildActivity(AudioRecordActivity.class, intent).setup();
        AudioRecordActivity recorder = controller.get();
        recorder.findViewById(R.id.record).performClick();
        // what the device's recorder writes
        File file = new File(intent.getStringExtra(AudioRecordActivity.Companion.getKEY_NAME()));
        // createNewFile returning true proves the file did not exist beforehand, so its absence at
        // the later check can only come from the back press.
        assertTrue(file.createNewFile());

        recorder.findViewById(R.id.back).performClick();
        // The whole lifecycle is run down before the file check, so deletion done in any of pause,
        // stop or destroy counts.
        controller.pause().stop().destroy();
        assertFalse(file.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        String shown = ((TextView) recorder.findViewById(R.id.timer)).getText().toString();
        // The timer is read, 1.5 s of real time passes, and pending main-looper work runs again.
        // Identical text shows the timer stopped ticking once back was pressed.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(shown, ((TextView) recorder.findViewById(R.id.timer)).getText().toString());
    }
}
