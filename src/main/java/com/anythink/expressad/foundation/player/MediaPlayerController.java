/*
 * Wraps a MediaPlayer and starts asynchronous preparation, recording completion so callers can
 * poll isPrepared or get a listener callback. The prepared flag and the listener are handed off
 * under lock, so a listener set after preparation has finished is never called for it.
 */
package com.anythink.expressad.foundation.player;

import android.media.MediaPlayer;

public final class MediaPlayerController {
    private MediaPlayer mediaPlayer;
    private String path;
    // Guards the prepared state and the listener.
    Object lock = new Object();
    private volatile boolean prepared = false;
    private volatile boolean initialized;
    private volatile MediaPlayer.OnPreparedListener preparedListener;

    public final void attachAndPrepare(MediaPlayer player, String path) {
        mediaPlayer = player;
        this.path = path;
        initialized = true;
        // Registering the callback before prepareAsync makes sure completion cannot be missed.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                synchronized (lock) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            }
        });
        try {
            // Any throwable here is discarded, so prepared stays false and no listener runs.
            mediaPlayer.prepareAsync();
        } catch (Throwable th) {
        }
    }

    private boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    public final boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public final void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        synchronized (lock) {
            this.preparedListener = preparedListener;
        }
    }

    private String getPath() {
        return path;
    }

    public final MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
