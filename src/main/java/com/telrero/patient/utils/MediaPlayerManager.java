package com.telrero.patient.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays one voice message at a time (local file or URL) with a MediaPlayer. Starting a new clip
 * stops the one playing (its listener gets onStop). The listener hears onStart when sound starts
 * and onComplete when the clip ended - also when it could not be played, so the caller's
 * "playing" look is always undone. stopAndClean stops and frees the player (screens call it when
 * they close).
 */
public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private static volatile MediaPlayerManager instance;

    private MediaPlayer mediaPlayer;
    private OnPlayingListener currentListener;

    public interface OnPlayingListener {
        void onStart();

        void onComplete();

        /** Playback was stopped before the end (another clip started, or stopAndClean). */
        void onStop();
    }

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManager.class) {
                if (instance == null) {
                    instance = new MediaPlayerManager();
                }
            }
        }
        return instance;
    }

    public synchronized void startPlay1(String path, final OnPlayingListener listener) {
        stopAndClean();
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        currentListener = listener;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                synchronized (MediaPlayerManager.this) {
                    if (mediaPlayer != mp) {
                        return;
                    }
                }
                mp.start();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(mp, listener);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "cannot play: " + what + "/" + extra);
                finish(mp, listener);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + path, e);
            finish(player, listener);
        }
    }

    /** Stops the clip that is playing, if any (its listener gets onStop), and frees the player. */
    public synchronized void stopAndClean() {
        MediaPlayer player = mediaPlayer;
        OnPlayingListener listener = currentListener;
        mediaPlayer = null;
        currentListener = null;
        if (player != null) {
            release(player);
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    /** End of a clip: frees its player and tells its listener, unless a newer clip replaced it. */
    private void finish(MediaPlayer player, OnPlayingListener listener) {
        boolean current;
        synchronized (this) {
            current = mediaPlayer == player;
            if (current) {
                mediaPlayer = null;
                currentListener = null;
            }
        }
        release(player);
        if (current && listener != null) {
            listener.onComplete();
        }
    }

    private static void release(MediaPlayer player) {
        try {
            player.reset();
            player.release();
        } catch (RuntimeException e) {
            Log.e(TAG, "release player failed", e);
        }
    }
}
