// Stand-in for the mPaaS media player (not served): one platform MediaPlayer on a source (a path or
// address, or a stream it first copies to a cache file). start() prepares the source when needed
// (from the set start position) and plays; pause, stop, seek, loop, volume and speed go to the
// platform player, and every step is told to the listeners, with the play progress every 250 ms
// while it plays. State 6 is "paused", as callers read it.
package com.alipay.multimedia.mediaplayer.service;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.PlayError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class APMediaPlayerService {
    public interface OnBufferingUpdateListener { void onBufferingUpdate(APMediaPlayerService player, String url, int percent); }
    public interface OnCompletionListener { void onCompletion(APMediaPlayerService player, String url); }
    public interface OnErrorListener { void onError(APMediaPlayerService player, String url, int what, int extra); }
    public interface OnInfoListener { void onInfo(APMediaPlayerService player, String url, int what, int extra); }
    public interface OnPausedListener { void onPaused(APMediaPlayerService player, String url); }
    public interface OnPlayProgressUpdateListener { void onProgressUpdate(APMediaPlayerService player, String url, int current, int total); }
    public interface OnPreparedListener { void onPrepared(APMediaPlayerService player, String url); }
    public interface OnPreparingListener { void onPreparing(APMediaPlayerService player, String url); }
    public interface OnSeekCompleteListener { void onSeekComplete(APMediaPlayerService player, String url); }
    public interface OnSeekingListener { void onSeeking(APMediaPlayerService player, String url); }
    public interface OnStartListener { void onStart(APMediaPlayerService player, String url); }
    public interface OnStopListener { void onStop(APMediaPlayerService player, String url); }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_COMPLETED = 8;
    private static final int STATE_ERROR = -1;

    private final List<OnBufferingUpdateListener> bufferingListeners = new CopyOnWriteArrayList<>();
    private final List<OnCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final List<OnInfoListener> infoListeners = new CopyOnWriteArrayList<>();
    private final List<OnPausedListener> pausedListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayProgressUpdateListener> progressListeners = new CopyOnWriteArrayList<>();
    private final List<OnPreparedListener> preparedListeners = new CopyOnWriteArrayList<>();
    private final List<OnPreparingListener> preparingListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekCompleteListener> seekCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekingListener> seekingListeners = new CopyOnWriteArrayList<>();
    private final List<OnStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<OnStopListener> stopListeners = new CopyOnWriteArrayList<>();

    private final APMusicPlayerService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String dataSource;
    private int state = STATE_IDLE;
    private int startPosition;
    private boolean looping;
    private float volume = 1f;
    private float speed = 1f;
    private int bufferedPercent;
    private boolean mixedPlay;
    private PlayError error;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_STARTED && player != null) {
                for (OnPlayProgressUpdateListener l : progressListeners) {
                    l.onProgressUpdate(APMediaPlayerService.this, dataSource, player.getCurrentPosition(), player.getDuration());
                }
                handler.postDelayed(this, 250);
            }
        }
    };

    public APMediaPlayerService(APMusicPlayerService service) {
        this.service = service;
    }

    public void setDataSource(String source, Bundle extras) {
        release();
        dataSource = source;
    }

    public void setDataSource(InputStream input, Bundle extras) {
        try {
            File file = File.createTempFile("audio", null, service.getContext().getCacheDir());
            try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            setDataSource(file.getAbsolutePath(), extras);
        } catch (IOException e) {
            fail(MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    public void start() {
        if (dataSource == null) {
            return;
        }
        if (player != null && (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED)) {
            play();
            return;
        }
        if (state == STATE_PREPARING || state == STATE_STARTED) {
            return;
        }
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                for (OnPreparedListener l : preparedListeners) {
                    l.onPrepared(APMediaPlayerService.this, dataSource);
                }
                if (startPosition > 0) {
                    mp.seekTo(startPosition);
                }
                play();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                for (OnCompletionListener l : completionListeners) {
                    l.onCompletion(APMediaPlayerService.this, dataSource);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                for (OnInfoListener l : infoListeners) {
                    l.onInfo(APMediaPlayerService.this, dataSource, what, extra);
                }
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
                for (OnBufferingUpdateListener l : bufferingListeners) {
                    l.onBufferingUpdate(APMediaPlayerService.this, dataSource, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                for (OnSeekCompleteListener l : seekCompleteListeners) {
                    l.onSeekComplete(APMediaPlayerService.this, dataSource);
                }
            }
        });
        try {
            player.setDataSource(dataSource);
            player.setLooping(looping);
            player.setVolume(volume, volume);
            state = STATE_PREPARING;
            for (OnPreparingListener l : preparingListeners) {
                l.onPreparing(this, dataSource);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    private void play() {
        if (!mixedPlay) {
            service.requestFocus();
        }
        player.start();
        state = STATE_STARTED;
        for (OnStartListener l : startListeners) {
            l.onStart(this, dataSource);
        }
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    private void fail(int what, int extra) {
        state = STATE_ERROR;
        error = new PlayError(what);
        for (OnErrorListener l : errorListeners) {
            l.onError(this, dataSource, what, extra);
        }
    }

    public void pause() {
        if (player != null && state == STATE_STARTED) {
            player.pause();
            state = STATE_PAUSED;
            for (OnPausedListener l : pausedListeners) {
                l.onPaused(this, dataSource);
            }
        }
    }

    public void stop() {
        boolean active = player != null && state != STATE_IDLE && state != STATE_STOPPED;
        release();
        if (active) {
            state = STATE_STOPPED;
            for (OnStopListener l : stopListeners) {
                l.onStop(this, dataSource);
            }
        }
    }

    private void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
        error = null;
    }

    public void seekTo(int position) {
        for (OnSeekingListener l : seekingListeners) {
            l.onSeeking(this, dataSource);
        }
        if (player != null && state != STATE_PREPARING && state != STATE_IDLE && state != STATE_ERROR) {
            player.seekTo(position);
        } else {
            startPosition = position;
        }
    }

    public boolean isPlaying() {
        return player != null && state == STATE_STARTED;
    }

    public int getDuration() {
        return player == null || state == STATE_PREPARING || state == STATE_ERROR ? 0 : player.getDuration();
    }

    public int getCurrentPosition() {
        return player == null || state == STATE_PREPARING || state == STATE_ERROR ? 0 : player.getCurrentPosition();
    }

    public int getBufferedPercent() {
        return bufferedPercent;
    }

    public int getMediaPlayerState() {
        return state;
    }

    public PlayError getError() {
        return error;
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public float getVolume() {
        return volume;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (player != null && state == STATE_STARTED) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void supportMixedPlay(boolean mixed) {
        mixedPlay = mixed;
    }

    public void addOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingListeners.add(l); }
    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingListeners.remove(l); }
    public void addOnCompletionListener(OnCompletionListener l) { completionListeners.add(l); }
    public void removeOnCompletionListener(OnCompletionListener l) { completionListeners.remove(l); }
    public void addOnErrorListener(OnErrorListener l) { errorListeners.add(l); }
    public void removeOnErrorListener(OnErrorListener l) { errorListeners.remove(l); }
    public void addOnInfoListener(OnInfoListener l) { infoListeners.add(l); }
    public void removeOnInfoListener(OnInfoListener l) { infoListeners.remove(l); }
    public void addOnPausedListener(OnPausedListener l) { pausedListeners.add(l); }
    public void removeOnPausedListener(OnPausedListener l) { pausedListeners.remove(l); }
    public void addOnPlayProgressUpdateListener(OnPlayProgressUpdateListener l) { progressListeners.add(l); }
    public void removeOnPlayProgressUpdateListener(OnPlayProgressUpdateListener l) { progressListeners.remove(l); }
    public void addOnPreparedListener(OnPreparedListener l) { preparedListeners.add(l); }
    public void removeOnPreparedListener(OnPreparedListener l) { preparedListeners.remove(l); }
    public void addOnPreparingListener(OnPreparingListener l) { preparingListeners.add(l); }
    public void removeOnPreparingListener(OnPreparingListener l) { preparingListeners.remove(l); }
    public void addOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListeners.add(l); }
    public void removeOnSeekCompleteListener(OnSeekCompleteListener l) { seekCompleteListeners.remove(l); }
    public void addOnSeekingListener(OnSeekingListener l) { seekingListeners.add(l); }
    public void removeOnSeekingListener(OnSeekingListener l) { seekingListeners.remove(l); }
    public void addOnStartListener(OnStartListener l) { startListeners.add(l); }
    public void removeOnStartListener(OnStartListener l) { startListeners.remove(l); }
    public void addOnStopListener(OnStopListener l) { stopListeners.add(l); }
    public void removeOnStopListener(OnStopListener l) { stopListeners.remove(l); }
}
