/*
 * Plays one audio source at a time. Each start command that carries a data URI releases any
 * current player, builds a new MediaPlayer, then prepares and starts it synchronously. A failed
 * load releases the player again, and onDestroy releases it too, so stopping the service ends
 * playback. START_NOT_STICKY means a service the system has killed is not restarted.
 */
package com.cyberia.tourDidi.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cyberia.tourDidi.util.Logger;

import java.io.IOException;

/**
 * Plays the audio at the start intent's data URI in the background; stopping the service stops
 * the sound.
 */
public class PlaybackService extends Service {

    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command without a URI, including one with a null intent, leaves current playback
        // as it is.
        if (intent != null && intent.getData() != null) {
            release();
            player = new MediaPlayer();
            try {
                player.setDataSource(this, intent.getData());
                // prepare blocks until the source is ready, so start only runs on a loaded player.
                player.prepare();
                player.start();
            } catch (IOException e) {
                Logger.error(e, "Cannot play %s", intent.getData());
                release();
            }
        }
        return START_NOT_STICKY;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
