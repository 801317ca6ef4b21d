package com.rallalio.historystory.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.rallalio.historystory.App;
import com.rallalio.mylibrary.MyLibraryApp;

/**
 * Process-wide wrapper around one MediaPlayer. play takes any URI: a backend http(s) URL or the
 * android.resource:// audio of the built-in lists. Events go to the AudioCallback on the main
 * thread: the duration once prepared, the progress about every second while playing, then
 * completion or an error.
 */
public class AudioPlayer {

    private static final int PROGRESS_INTERVAL = 1000;

    private static AudioPlayer player;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private AudioCallback audioCallback;
    //当前播放的地址, "" until the first play
    private String path = "";
    private boolean prepared;
    // false after pause, so a track paused while still preparing does not start by itself.
    private boolean wantPlay;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared || !isPlaying()) {
                return;
            }
            if (audioCallback != null) {
                audioCallback.playProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getPlayer() {
        if (player == null) {
            player = new AudioPlayer();
        }
        return player;
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        this.audioCallback = audioCallback;
    }

    public String getPath() {
        return path;
    }

    public boolean isPlaying() {
        if (mediaPlayer == null || !prepared) {
            return false;
        }
        try {
            return mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Stops any current track and prepares the new one asynchronously; it starts once prepared.
     */
    public void play(String path) {
        release();
        this.path = path == null ? "" : path;
        wantPlay = true;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) {
                return;
            }
            prepared = true;
            if (audioCallback != null) {
                audioCallback.playDuration(p.getDuration());
            }
            if (wantPlay) {
                p.start();
                startProgress();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p != mediaPlayer) {
                return;
            }
            stopProgress();
            if (audioCallback != null) {
                audioCallback.playComplete();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) {
                stopProgress();
                if (audioCallback != null) {
                    audioCallback.playError("MediaPlayer error " + what + "/" + extra);
                }
            }
            // Handled here, so no completion event follows the error.
            return true;
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(this.path));
            mp.prepareAsync();
        } catch (Exception e) {
            final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            // Posted so that the callback set right after play also receives the error.
            handler.post(() -> {
                if (mp == mediaPlayer && audioCallback != null) {
                    audioCallback.playError(msg);
                }
            });
        }
    }

    public void pause() {
        wantPlay = false;
        stopProgress();
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        wantPlay = true;
        if (mediaPlayer != null && prepared && !isPlaying()) {
            mediaPlayer.start();
            startProgress();
        }
    }

    public void seekTo(int milliseconds) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    /**
     * Frees the MediaPlayer. The path and the callback stay, so nothing else changes for callers.
     */
    public void release() {
        stopProgress();
        prepared = false;
        wantPlay = false;
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.release();
            } catch (RuntimeException ignored) {
                // already released
            }
        }
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTask);
    }

    private static Context getContext() {
        Context context = App.getInstance();
        return context != null ? context : MyLibraryApp.getApplication();
    }

    public interface AudioCallback {
        //试听结束
        void playTrial();

        void playDuration(int duration);

        void playProgress(int progress, int duration);

        void playComplete();

        void playError(String msg);
    }
}
