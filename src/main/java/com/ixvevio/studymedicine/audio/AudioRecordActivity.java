/*
 * Records microphone audio to a file path supplied by the caller and hands the result back as a
 * CaseAttachment. The Companion starts this screen for a result, with the path as an extra.
 * onCreate reads the path, and onResume finishes if it is null or empty or else creates its parent
 * directory. Each tap on the record button first checks the record-audio permission; the first tap
 * starts the MediaRecorder and a one-second timer, and later taps stop them and show done. Done
 * returns the elapsed seconds and the path, while back deletes the file and finishes without
 * setting a result.
 */
package com.ixvevio.studymedicine.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.CaseAttachment;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class AudioRecordActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private RelativeLayout contentLayout;
    private ImageButton recordButton;
    private ImageView backButton;
    private TextView statusView;
    private TextView timeView;
    private TextView doneButton;
    private boolean started;
    private boolean recording;
    /**
     * onCreate overwrites this with the intent's path, which may be null; onResume finishes the
     * screen in that case.
     */
    private String filePath = "/sdcard/zz.m4a";
    /**
     * Whole seconds counted by the timer while recording. returnAttachment sends a result only
     * when this is above zero.
     */
    private int elapsed;
    private MediaRecorder recorder;
    private Timer timer;
    /**
     * Request code passed to EasyPermissions for the record-audio prompt.
     */
    public static final int REQUEST_RECORD_PERMISSION = 2;
    public static final String KEY_NAME = "path";
    /**
     * Holds the key getter and the launch helpers, reached as AudioRecordActivity.Companion.
     */
    public static final AudioRecordActivity.Companion Companion = new AudioRecordActivity.Companion();

    private final void ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            // mkdirs also creates any missing ancestors, so a nested path such as a/b/c needs only
            // one call.
            directory.mkdirs();
        }

    }

    private final void returnAttachment() {
        // elapsed is 0 only if no timer tick ran; in that case the screen finishes with no result
        // set.
        if (elapsed > 0) {
            CaseAttachment attachment = new CaseAttachment(elapsed, filePath);
            Intent data = new Intent();
            // The attachment goes back under the same key the path came in on, as a Parcelable.
            data.putExtra(AudioRecordActivity.Companion.getKEY_NAME(), (Parcelable) attachment);
            this.setResult(RESULT_OK, data);
        }

        this.finish();
    }

    /**
     * Deletes the file now: an app's process is killed rather than exited, so deleteOnExit would
     * never run.
     */
    private final void deleteRecording() {
        File file = new File(filePath);
        // delete just returns false when no file was written, for example when leaving before
        // recording.
        file.delete();
    }

    private final void checkPermissionAndRecord() {
        String[] perms = new String[]{"android.permission.RECORD_AUDIO"};
        // If the permission is held, recording toggles at once. Otherwise EasyPermissions shows
        // the rationale string and asks, and a grant comes back through onPermissionsGranted, so
        // the tap completes after the prompt.
        if (EasyPermissions.hasPermissions((Context) this, (String[]) Arrays.copyOf(perms, perms.length))) {
            this.toggleRecording();
        } else {
            EasyPermissions.requestPermissions((Activity) this, this.getString(R.string.record_audio), REQUEST_RECORD_PERMISSION, (String[]) Arrays.copyOf(perms, perms.length));
        }

    }

    /**
     * started is reset only when the recorder cannot be prepared. After the first start, every tap
     * goes to stopRecording, so this screen records at most once.
     */
    private final void toggleRecording() {
        if (started) {
            this.stopRecording();
        } else {
            started = true;
            this.startRecording();
        }

    }

    private final void startRecording() {
        // MediaRecorder needs its setters in this order: source, then output format, then output
        // file and encoder, then prepare and start. A different order throws
        // IllegalStateException.
        recorder = new MediaRecorder();
        MediaRecorder mediaRecorder = recorder;
        if (mediaRecorder != null) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            try {
                mediaRecorder.prepare();
            } catch (IOException ignored) {
                // The file cannot be written, so nothing is recorded and a later tap tries again.
                mediaRecorder.release();
                recorder = null;
                started = false;
                return;
            }

            mediaRecorder.start();
        }

        // recording lets timer ticks count. It stays true after a stop, but stopRecording cancels
        // the timer, so elapsed freezes at the recorded length.
        recording = true;
        this.startTimer();
        // The stop icon shows that the next tap ends the recording.
        this.recordButton.setImageResource(R.drawable.ic_stop);
    }

    private final void stopRecording() {
        // Each step checks recorder for null, so a stop with nothing recording only stops the
        // timer and shows done.
        if (recorder != null) {
            recorder.stop();
        }

        if (recorder != null) {
            recorder.release();
        }

        recorder = null;
        this.stopTimer();
        // Done becomes visible only here, so returnAttachment cannot run before a recording has
        // ended.
        this.doneButton.setVisibility(View.VISIBLE);
    }

    private final void startTimer() {
        // Cancelling the previous timer leaves a single tick source. The first tick runs at once,
        // so elapsed is 1 as soon as recording starts.
        this.stopTimer();
        timer = new Timer();
        Timer currentTimer = timer;
        if (currentTimer != null) {
            currentTimer.scheduleAtFixedRate((TimerTask) (new TimerTask() {
                @Override
                public void run() {
                    AudioRecordActivity.this.updateTimeLabel();
                }
            }), 0L, 1000L);
        }

    }

    private final void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }

        if (timer != null) {
            timer.purge();
        }

        timer = null;
    }

    private final void updateTimeLabel() {
        this.runOnUiThread((Runnable) (new Runnable() {
            @Override
            public final void run() {
                // Ticks arrive on the timer thread but count here on the UI thread, so elapsed is
                // written from one thread only.
                if (AudioRecordActivity.this.recording) {
                    AudioRecordActivity.this.elapsed = AudioRecordActivity.this.elapsed + 1;
                    TextView timeLabel = AudioRecordActivity.this.timeView;
                    String format = "%02d:%02d:%02d";
                    int seconds = AudioRecordActivity.this.elapsed;
                    // Example: 59 seconds shows as 00:00:59, and the next tick gives 60, shown as
                    // 00:01:00.
                    Object[] args = new Object[]{Integer.valueOf(seconds / 3600), Integer.valueOf(seconds % 3600 / 60), Integer.valueOf(seconds % 60)};
                    String text = String.format(format, Arrays.copyOf(args, args.length));
                    timeLabel.setText((CharSequence) text);
                } else {
                    return;
                }
            }
        }));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Goes back through the check instead of toggling directly; the permission is now held, so
        // the call reaches toggleRecording.
        this.checkPermissionAndRecord();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast, and the next record tap goes through the check again.
        Toast.makeText((Context) this, R.string.so_sorry_permissions, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back discards the recording by deleting its file before finishing.
        this.deleteRecording();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_record);
        // The action bar is fetched again for each setting; the null check covers themes that have
        // no action bar.
        if (this.getSupportActionBar() != null) {
            ActionBar actionBar = this.getSupportActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar = this.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar = this.getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar = this.getSupportActionBar();
            actionBar.setElevation(0.0F);
        }

        View view = this.findViewById(R.id.back);
        this.backButton = (ImageView) view;
        this.backButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Routed through onBackPressed so the on-screen back also deletes the file.
                AudioRecordActivity.this.onBackPressed();
            }
        }));

        view = this.findViewById(R.id.done);
        this.doneButton = (TextView) view;
        this.doneButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AudioRecordActivity.this.returnAttachment();
            }
        }));

        view = this.findViewById(R.id.content);
        this.contentLayout = (RelativeLayout) view;
        this.contentLayout.setBackgroundColor(ContextCompat.getColor((Context) this, R.color.colorPrimaryDark));

        view = this.findViewById(R.id.status);
        this.statusView = (TextView) view;
        view = this.findViewById(R.id.timer);
        this.timeView = (TextView) view;
        view = this.findViewById(R.id.record);
        this.recordButton = (ImageButton) view;
        this.recordButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AudioRecordActivity.this.checkPermissionAndRecord();
            }
        }));

        // Done stays hidden until stopRecording shows it.
        this.doneButton.setVisibility(View.GONE);

        String pathExtra = this.getIntent().getStringExtra(AudioRecordActivity.Companion.getKEY_NAME());
        // A missing extra leaves filePath null, and onResume checks for that before anything
        // writes the file.
        filePath = pathExtra;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.audio_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_done:
                // The done menu item is reported as not handled and does nothing of its own here.
                handled = false;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the screen goes is stopped with its timer.
        if (recorder != null) {
            this.stopRecording();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check comes first, so length is never called on null.
        if (null == filePath || filePath.length() == 0) {
            this.finish();
        } else {
            // getParent gives the directory part, for example a/b for a/b/c.m4a, which
            // ensureDirectory creates if it is absent.
            this.ensureDirectory(new File(filePath).getParent());
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public final String getKEY_NAME() {
            return AudioRecordActivity.KEY_NAME;
        }

        /**
         * Puts the path under KEY_NAME, the key that onCreate reads and that returnAttachment
         * writes back under.
         */
        public final void launchForResult(Activity activity, int requestCode, String path) {
            Intent intent = new Intent((Context) activity, AudioRecordActivity.class);
            intent.putExtra(AudioRecordActivity.Companion.getKEY_NAME(), path);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Works like launchForResult, but the result is delivered to the fragment's
         * onActivityResult.
         */
        public final void launchFromFragment(Fragment fragment, int requestCode, String path) {
            Intent intent = new Intent(fragment.getContext(), AudioRecordActivity.class);
            intent.putExtra(AudioRecordActivity.Companion.getKEY_NAME(), path);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
