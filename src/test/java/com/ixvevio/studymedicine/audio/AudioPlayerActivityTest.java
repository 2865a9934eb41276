/*
 * Drives AudioPlayerActivity under Robolectric with media lengths registered through
 * ShadowMediaPlayer. One test advances the main looper past a 3-second recording and expects the
 * finished status. The other checks the elapsed timer after leaving and returning, and again after
 * destroy.
 */
package com.ixvevio.studymedicine.audio;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {

    @Test
    public void playsTheRecordingToTheEnd() {
        String path = "/sdcard/Music/record/a.m4a";
        // The shadow player reports 3000 ms for this path, so 3100 ms of looper time passes the
        // end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
                .putExtra(AudioRecordActivity.Companion.getKEY_NAME(), path);
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        TextView status = player.findViewById(R.id.status);
        // The status stays hidden while the recording plays.
        assertEquals(View.INVISIBLE, status.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(player.getString(R.string.player_audio_finish), status.getText().toString());
    }

    /** Lets the timer's pending ticks reach the screen. */
    private static void idle() throws InterruptedException {
        // Idles, waits in real time, then idles again, so updates posted during the wait run
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void comingBackCountsFromZeroAndLeavingStopsTheCount() throws Exception {
        String path = "/sdcard/Music/record/b.m4a";
        // A 60-second length keeps playback running for the whole test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
                .putExtra(AudioRecordActivity.Companion.getKEY_NAME(), path);
        ActivityController<AudioPlayerActivity> controller = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup();
        TextView time = controller.get().findViewById(R.id.timer);
        idle();
        assertEquals("00:00:01", time.getText().toString());

        // Leaves the screen and comes back; reading "00:00:01" again shows the count restarted
        // from zero instead of continuing.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals("00:00:01", time.getText().toString());

        // After destroy, more than a second of real waiting must not change the shown time.
        controller.pause().stop().destroy();
        Thread.sleep(1100);
        idle();
        assertEquals("00:00:01", time.getText().toString());
    }
}
