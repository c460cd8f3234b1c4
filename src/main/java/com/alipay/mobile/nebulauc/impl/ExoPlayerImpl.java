/*
 * Adapts an ExoPlayer audio player to the UC web view MediaPlayer interface. UC drives it through
 * execute with command names such as "setDataSource", "start" and "seekTo", which map to ExoPlayer
 * calls. ExoPlayer's listener callbacks come back as named messages ("onPrepared",
 * "onBufferingUpdate", "onCompletion", "onSeekComplete", "onError") to the MediaPlayerListener
 * given to setListener. Once buffering starts, a Runnable on mHandler polls the buffered
 * percentage every 300 ms to produce buffering messages. The duration learned at the first READY
 * state bounds later seeks.
 */
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.alipay.mobile.nebula.util.H5Log;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Exo audio player adapter to UCAudio Media Player
 */
class ExoPlayerImpl implements
        Player.Listener,
        MediaPlayer {

    private static final String TAG = "mPaaSExoAudioPlayer";
    private Context mContext;
    private MediaPlayerListener mListener;
    private ExoPlayer mPlayer;
    /**
     * The Handler binds to the looper of the thread that constructs this object, so the buffering
     * poll runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * -1 matches no playback state, so the first state report is always handled.
     */
    private int mLastState = -1;
    private OnBufferingUpdate mBufferingCallback = new OnBufferingUpdate();
    private long mDuration;
    private boolean mHasPrepared = false;
    private boolean mHasBufferFinished = false;

    @Override
    public String toString() {
        return TAG;
    }

    /**
     * Any error while building the player is logged and swallowed, which leaves mPlayer null;
     * execute then answers FALSE to every command.
     */
    ExoPlayerImpl(Context context) {
        try {
            mContext = context;

            mPlayer = new ExoPlayer.Builder(context).build();
            mPlayer.addListener(this);
            H5Log.d(TAG, "createPlayer");
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }

    private void setSurface(Surface surface) {
        H5Log.d(TAG, "audio setSurface not support");
    }

    @Override
    public Object execute(String command, int arg1, int arg2, Object arg3) {
        // Every command except getCurrentPosition is logged.
        if (!"getCurrentPosition".equals(command)) {
            H5Log.d(TAG, "execute " + command + " " + arg1 + " " + arg2 + " " + arg3);
        }

        if (mPlayer == null) {
            return Boolean.FALSE;
        }

        switch (command) {
            case "setDataSource":
                H5Log.d(TAG, "setDataSource");
                // A data source must be a three-element array: a first entry that is not a
                // FileDescriptor, a Uri second, and an optional header Map third. A wrong shape
                // throws before the try block, while failures in building the source are only
                // logged. Any other arg3 type is ignored but still answered TRUE.
                if (arg3 instanceof Object[]) {
                    Object[] objs = (Object[]) arg3;
                    if (objs.length != 3) {
                        throw new RuntimeException("invalid data source");
                    }

                    if (objs[0] instanceof FileDescriptor) {
                        throw new RuntimeException("ijk MediaPlayer doesn't support FileDescriptor");
                    }

                    if (!(objs[1] instanceof Uri)) {
                        throw new RuntimeException("invalid params " + objs[1]);
                    }

                    Uri u = (Uri) objs[1];
                    try {
                        u.toString();

                        Map<String, String> headers = null;
                        if (objs[2] instanceof Map) {
                            headers = (Map<String, String>) objs[2];
                        } else {
                            headers = new HashMap<>();
                        }

                        // The caller's header map is changed in place, not copied. Referer is
                        // dropped in both spellings, and a missing or empty User-Agent becomes
                        // "ucaudio".
                        headers.remove("Referer");
                        headers.remove("referer");

                        String ua = headers.get("User-Agent");
                        if (TextUtils.isEmpty(ua)) {
                            ua = "ucaudio";
                        }
                        // Connect and read timeouts are 8 seconds each, and redirects may switch
                        // between http and https.
                        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(ua)
                                .setConnectTimeoutMs(8 * 1000).setReadTimeoutMs(8 * 1000).setAllowCrossProtocolRedirects(true);
                        dataSourceFactory.setDefaultRequestProperties(headers);
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(u));

                        mPlayer.setMediaSource(mediaSource);
                        // prepare is called here, which is why "prepareAsync" below does nothing.
                        mPlayer.prepare();
                    } catch (Throwable tr) {
                        H5Log.e(TAG, "setDataSource", tr);
                    }
                }
                break;
            case "getCurrentPosition":
                return mPlayer.getCurrentPosition();
            case "pause":
                H5Log.d(TAG, "pause");
                mPlayer.setPlayWhenReady(false);
                break;
            case "start":
                H5Log.d(TAG, "start");
                mPlayer.setPlayWhenReady(true);
                break;
            case "seekTo":
                // A seek is accepted only within 0..mDuration, and only once a positive duration
                // is known, so every seek before onPrepared is dropped. With mDuration 30000,
                // seekTo 45000 is rejected, while 12000 is passed on as milliseconds.
                if (arg1 >= 0 && arg1 <= mDuration && mDuration > 0) {
                    H5Log.d(TAG, "seekTo: " + arg1);
                    mPlayer.seekTo(arg1);
                } else {
                    H5Log.d(TAG, "seekTo - invalid position: pos/duration " + arg1 + "/" + mDuration);
                }
                break;
            case "release":
                H5Log.d(TAG, "release");
                // The pending poll is removed first, so the Runnable stops rescheduling itself
                // against a released player.
                mHandler.removeCallbacks(mBufferingCallback);
                mPlayer.release();
                break;
            case "prepareAsync":
                H5Log.d(TAG, "prepareAsync audio no need");
                break;
            case "setSurface":
                setSurface(null);
                break;
            case "setVolume": {
                // arg3 must be a Float array with at least one value; only the first value is
                // applied, as ExoPlayer takes a single volume.
                Float[] volumes = (Float[]) arg3;
                mPlayer.setVolume(volumes[0]);
                break;
            }
            default:
                return Boolean.FALSE;
        }


        return Boolean.TRUE;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        H5Log.d(TAG, "onPlayerStateChanged " + playWhenReady + " " + playbackState);
        // Repeated reports of the same state, such as when only playWhenReady changes, are
        // ignored.
        if (mLastState != playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    // Removing before posting keeps just one poll chain queued, however often
                    // buffering is re-entered.
                    mHandler.removeCallbacks(mBufferingCallback);
                    mHandler.post(mBufferingCallback);
                    break;
                case ExoPlayer.STATE_READY:
                    onPrepared(mPlayer);
                    break;
                case ExoPlayer.STATE_ENDED:
                    onCompletion(mPlayer);
                    break;
            }
        }

        mLastState = playbackState;
    }

    public void onBufferingUpdate(ExoPlayer exoPlayer, int per) {
        // Updates stop for good once 100 has been reported, and the call that reaches 100 is still
        // sent. Polls of 40, 85 and 100 yield three messages and nothing after.
        if (this.mHasBufferFinished) {
            return;
        }

        if (per == 100) {
            this.mHasBufferFinished = true;
        }

        if (this.mListener == null) {
            return;
        }

        H5Log.d(TAG, "onBufferingUpdate " + per);
        this.mListener.onMessage("onBufferingUpdate", per, 0, null);
    }

    public void onCompletion(ExoPlayer exoPlayer) {
        if (this.mListener == null) {
            return;
        }

        H5Log.d(TAG, "onCompletion ");
        this.mListener.onMessage("onCompletion", 0, 0, null);
    }

    public void onPrepared(ExoPlayer exoPlayer) {
        if (this.mHasPrepared) {
            return;
        }

        // The flag is set before the listener check, so READY is handled once per instance whether
        // or not a listener is set. The duration is read and sent only when a listener exists.
        this.mHasPrepared = true;

        if (this.mListener == null) {
            return;
        }

        mDuration = exoPlayer.getDuration();
        H5Log.d(TAG, "onPrepared: " + mDuration);
        // The long duration in milliseconds is narrowed to int for the message's first argument.
        this.mListener.onMessage("onPrepared", (int) mDuration, 0, null);
    }

    public void onSeekComplete(ExoPlayer exoPlayer) {
        if (this.mListener == null) {
            return;
        }

        H5Log.d(TAG, "onSeekComplete");
        this.mListener.onMessage("onSeekComplete", 0, 0, null);
    }

    /**
     * Returns true only when the error reached a listener; type and rendererIndex go out as the
     * message's two int arguments.
     */
    public boolean onError(ExoPlayer exoPlayer, int type, int rendererIndex) {
        if (this.mListener == null) {
            return false;
        }

        H5Log.d(TAG, "onError  " + type + " " + rendererIndex);
        this.mListener.onMessage("onError", type, rendererIndex, null);
        return true;
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        H5Log.d(TAG, "setListener");
        this.mListener = listener;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        ExoPlaybackException e = (ExoPlaybackException) error;
        onError(mPlayer, e.type, e.rendererIndex);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only a discontinuity caused by a seek reports "onSeekComplete"; other reasons are
        // ignored.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            onSeekComplete(mPlayer);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    private class OnBufferingUpdate implements Runnable {
        @Override
        public void run() {
            if (mPlayer != null) {
                int per = mPlayer.getBufferedPercentage();
                onBufferingUpdate(mPlayer, per);

                // Polling repeats every 300 ms until the buffered percentage reaches 100,
                // regardless of later state changes.
                if (per < 100) {
                    mHandler.postDelayed(mBufferingCallback, 300);
                } else {
                    mHandler.removeCallbacks(mBufferingCallback);
                }
            }
        }
    }

}
