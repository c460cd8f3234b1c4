// Stand-in for the mini-program background audio's playlist controller (not in the tree): plays the
// playlist the background-audio bridge sets, one track at a time, on the platform MediaPlayer; the
// notification's buttons (MusicService) and the content check (AudioSafeGuardTask) drive it.
package com.mpaas.mriver.integration.audio;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayerController {
    private static final String TAG = "AudioPlayerController";
    private static final AudioPlayerController INSTANCE = new AudioPlayerController();

    private final List<AudioPlayItem> playList = new ArrayList<>();
    private int index = -1;
    private MediaPlayer player;
    private boolean prepared;

    public static AudioPlayerController getInstance() {
        return INSTANCE;
    }

    /** Replaces the playlist and starts the track at startIndex. */
    public synchronized void setPlayList(List<AudioPlayItem> items, int startIndex) {
        stop();
        playList.clear();
        playList.addAll(items);
        index = playList.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, playList.size() - 1));
        play();
    }

    public synchronized AudioPlayItem getCurrentItem() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public synchronized boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Resumes the paused track, else opens the current one. */
    public synchronized void play() {
        if (player != null && prepared) {
            player.start();
            return;
        }
        final AudioPlayItem item = getCurrentItem();
        if (item == null) {
            return;
        }
        release();
        final MediaPlayer opening = new MediaPlayer();
        player = opening;
        try {
            opening.setDataSource(item.url);
            opening.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    synchronized (AudioPlayerController.this) {
                        if (player == opening) {
                            prepared = true;
                            mp.start();
                        }
                    }
                }
            });
            opening.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playNext();
                }
            });
            opening.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can't open " + item.url, e);
            release();
        }
    }

    public synchronized void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /** Stops and keeps the playlist position. */
    public synchronized void stop() {
        release();
    }

    public synchronized void playNext() {
        move(1);
    }

    public synchronized void playPrevious() {
        move(-1);
    }

    private void move(int step) {
        int next = index + step;
        if (next < 0 || next >= playList.size()) {
            stop();
            return;
        }
        release();
        index = next;
        play();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
