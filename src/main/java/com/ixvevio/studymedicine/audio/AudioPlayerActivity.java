/*
 * Plays the file whose path arrives in the intent under the recording screen's key, and shows the
 * elapsed playback time. Each onResume restarts playback of that path. When the player reports a
 * start, the counter resets and a one-second timer begins. When it reports completion, the timer
 * stops and a finish message is shown. The timer thread only posts work, and each tick's counting
 * and label update run on the UI thread; onDestroy stops the timer and frees the player.
 */
package com.ixvevio.studymedicine.audio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioPlayerActivity extends AppCompatActivity {
    public ImageView backButton;
    public TextView statusView;
    public TextView timeView;
    public String fileName;
    /**
     * Seconds shown in the time label. It goes up by one on each timer tick while playing is true
     * and is reset to 0 when playback starts.
     */
    private int elapsed;
    private boolean playing = false;
    private Timer timer;
    private AudioPlayer player;

    private void startTimer() {
        // Cancelling any existing timer first leaves a single tick source, so a repeated start
        // does not count each second twice.
        stopTimer();
        timer = new Timer();
        Timer currentTimer = timer;
        if (currentTimer != null) {
            // The first tick fires at once (delay 0) and then every 1000 ms, so the label shows
            // 00:00:01 right after playback starts.
            currentTimer.scheduleAtFixedRate((TimerTask) (new TimerTask() {
                @Override
                public void run() {
                    AudioPlayerActivity.this.updateTimeLabel();
                }
            }), 0L, 1000L);
        }

    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }

        if (timer != null) {
            timer.purge();
        }

        timer = null;
    }

    private void updateTimeLabel() {
        runOnUiThread((Runnable) (new Runnable() {
            @Override
            public final void run() {
                // Ticks count only after the player has reported a start; before that they do
                // nothing.
                if (AudioPlayerActivity.this.playing) {
                    AudioPlayerActivity activity = AudioPlayerActivity.this;
                    activity.elapsed = activity.elapsed + 1;
                    TextView label = AudioPlayerActivity.this.getTimeView();
                    String format = "%02d:%02d:%02d";
                    int seconds = AudioPlayerActivity.this.elapsed;
                    // Example: 3725 seconds gives 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes and
                    // 3725 % 60 = 5 seconds, formatted as 01:02:05.
                    Object[] args = new Object[]{Integer.valueOf(seconds / 3600), Integer.valueOf(seconds % 3600 / 60), Integer.valueOf(seconds % 60)};
                    String text = String.format(format, Arrays.copyOf(args, args.length));
                    label.setText((CharSequence) text);
                } else {
                    return;
                }
            }
        }));
    }

    public final TextView getStatusView() {
        return statusView;
    }

    public final TextView getTimeView() {
        return timeView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_player);
        // Reads the path under the key that AudioRecordActivity uses for its own path extra.
        String nameExtra = super.getIntent().getStringExtra(AudioRecordActivity.Companion.getKEY_NAME());
        this.fileName = nameExtra;
        View view = super.findViewById(R.id.back);
        this.backButton = (ImageView) view;
        view = super.findViewById(R.id.status);
        this.statusView = (TextView) view;
        view = this.findViewById(R.id.timer);
        this.timeView = (TextView) view;
        this.backButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AudioPlayerActivity.this.finish();
            }
        }));

        this.player = new AudioPlayer((AudioPlayer.PlaybackCallback) (new AudioPlayer.PlaybackCallback() {
            @Override
            public void onPlaybackStarted() {
                AudioPlayerActivity.this.playing = true;
                AudioPlayerActivity.this.elapsed = 0;
                AudioPlayerActivity.this.startTimer();
            }

            @Override
            public void onPlaybackCompleted() {
                AudioPlayerActivity.this.stopTimer();
                // The finish message appears once playback ends.
                AudioPlayerActivity.this.getStatusView().setVisibility(View.VISIBLE);
                AudioPlayerActivity.this.getStatusView().setText(R.string.player_audio_finish);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stopTimer();
        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback starts over from the beginning on every resume, because play resets the player.
        player.play(fileName);
    }
}
