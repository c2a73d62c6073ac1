package com.telrero.patient.utils;

import android.media.MediaPlayer;

/**
 * Voice playback for the IM chat screens: plays a clip through {@link MediaPlayerManager}, so only
 * one clip plays at a time and MediaPlayerManager.stopAndClean stops it too. The completion
 * listener runs when the clip ended or could not be played; it gets no player (null), because the
 * player is already freed by then.
 */
public class MediaManager {

    public static void playSound(String filePath, final MediaPlayer.OnCompletionListener onCompletionListener) {
        MediaPlayerManager.getInstance().startPlay1(filePath, new MediaPlayerManager.OnPlayingListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(null);
                }
            }

            @Override
            public void onStop() {
            }
        });
    }
}
