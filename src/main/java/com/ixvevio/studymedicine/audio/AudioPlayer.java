/*
 * Plays an audio file through one MediaPlayer and reports the start and end of playback to an
 * optional callback. play resets the player and prepares the new source but never calls start, so
 * playback begins in onPrepared, which notifies the callback first. After release the player is
 * null, so play must not be called again.
 */
package com.ixvevio.studymedicine.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public final class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    private PlaybackCallback callback;

    public AudioPlayer(PlaybackCallback callback) {

        this.callback = callback;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public AudioPlayer() {
        // With no callback, start and completion events are ignored.
        this(null);
    }

    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Setting the field to null makes a second release do nothing.
            mediaPlayer = null;
        }

    }

    public interface PlaybackCallback {
        void onPlaybackStarted();

        void onPlaybackCompleted();
    }

    public final void play(String path) {
        try {
            // reset returns the player to its idle state, so a new source can be set even after
            // earlier playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (callback != null) {
            callback.onPlaybackCompleted();
        }

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (callback != null) {
            callback.onPlaybackStarted();
        }

        player.start();
    }
}
