/*
 * Adapts an IjkMediaPlayer to the UC WebView MediaPlayer interface. The web engine drives playback
 * through string-keyed execute commands. The class registers itself as the player's completion,
 * error, buffering, prepared, seek and size listener, and forwards those events to one
 * MediaPlayerListener as named messages. The duration learned in onPrepared lets seekTo reject
 * positions outside the media, and the last reported video size suppresses repeated size messages.
 */
package com.alipay.mobile.nebulauc.impl;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.view.Surface;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.uc.webview.export.media.MediaPlayer;
import com.uc.webview.export.media.MediaPlayerListener;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT;
import static tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER;

class MediaPlayerImpl implements MediaPlayer,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Log tag, also returned by toString.
     */
    private static final String TAG = "mPaaSPlayer";

    /**
     * Set by setListener. While it is null, every callback returns at once, so events that arrive
     * earlier are dropped and onError reports them as unhandled.
     */
    private MediaPlayerListener mListener;

    private IjkMediaPlayer mMediaPlayer;

    /**
     * Sent to the player as the "fast-play" option. Nothing in this class assigns it, so it stays
     * 0.
     */
    private int mFastPlay = 0;
    /**
     * Taken from getDuration in onPrepared. It stays 0 until then, and a value of 0 makes execute
     * ignore every seekTo.
     */
    private long mDuration;

    /**
     * Builds and configures the player once. Any Throwable is caught, so construction never
     * throws. A failure before the player is created leaves mMediaPlayer null, and execute then
     * returns false for every command.
     */
    MediaPlayerImpl(Context context) {
        try {
            // The native pbo_jni library is loaded only when VideoUtils reports GLES 3.0 support.
            // If loading throws, the error is logged and mUsePBO goes back to false; construction
            // continues.
            mUsePBO = VideoUtils.supportGles30(context);
            if (mUsePBO) {
                try {
                    AppUtils.loadLibrary("pbo_jni");
                } catch (Throwable e) {
                    H5Log.e(TAG, "loadLibrary pbo_jni failed.");
                    mUsePBO = false;
                }
            }

            // Listeners are attached straight after creation, before any options, so every later
            // prepare, seek, size and error event reaches this instance.
            mMediaPlayer = new IjkMediaPlayer();

            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);

            //mediacodec rotation and resolution change
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);

            //fast play
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "fast-play", mFastPlay);

            //使用系统AudioTrack
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "videotoolbox", 1);
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "opensles", 0);
            //设置mediacodec 输出格式
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "framedrop", 1);
            //prepared后不自动播放
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            //不检测http range支持
            mMediaPlayer.setOption(OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            //跳过环路滤波
            mMediaPlayer.setOption(OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
            //播放器的缓存上限
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "max-buffer-size", 1 * 1024 * 1024);
            //使能精准seek
            mMediaPlayer.setOption(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L);
            //清除dns
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            //使用mediacodec
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1L);
        } catch (Throwable thr) {
            // A failure in any setOption call lands here too, leaving a created but partly
            // configured player.
            H5Log.e(TAG, thr);
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it reaches an Application. A
     * context that is not a wrapper falls back to getApplicationContext, and null yields null.
     */
    private static Application applicationFromContext(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Application) {
            return (Application) context;
        }
        if (context instanceof ContextWrapper) {
            return applicationFromContext(((ContextWrapper) context).getBaseContext());
        }
        return applicationFromContext(context.getApplicationContext());
    }

    /**
     * Returns true for a handled command, the Integer position for getCurrentPosition, and false
     * for an unknown type or a missing player. True is still returned when prepareAsync or
     * setDataSource fails and is only logged, and when seekTo is rejected.
     */
    @Override
    @SuppressWarnings("unused")
    public Object execute(String type, int arg1, int arg2, Object arg3) {
        if (!"getCurrentPosition".equals(type))
            H5Log.d(TAG, "execute " + type + " " + arg1 + " " + arg2 + " " + arg3);

        if (mMediaPlayer == null) {
            return false;
        }

        switch (type) {
            case "needSurface":
                return true;
            case "setSurface":
                setSurface((Surface) arg3);
                break;
            case "setVolume":
                // arg3 must be a Float array holding left then right volume. An array with fewer
                // than two entries throws ArrayIndexOutOfBoundsException to the caller.
                final Float[] volume = (Float[]) arg3;
                mMediaPlayer.setVolume(volume[0], volume[1]);
                break;
            case "prepareAsync":
                try {
                    // Success is reported later through onPrepared, not through this return value.
                    mMediaPlayer.prepareAsync();
                } catch (Throwable e) {
                    H5Log.e(TAG, "prepareAsync", e);
                }
                break;
            case "start":
                mMediaPlayer.start();
                break;
            case "pause":
                mMediaPlayer.pause();
                break;
            case "getCurrentPosition":
                return mMediaPlayer.getCurrentPosition();
            case "release":
                // The surface is detached before the player is released.
                setSurface(null);
                mMediaPlayer.release();
                break;
            case "setDataSource":
                // Expected layout: [0] must not be a FileDescriptor, [1] is the Uri, and [2] is an
                // optional header Map. A wrong length or type throws RuntimeException to the
                // caller. A non-array arg3 is ignored and still returns true.
                if (arg3 instanceof Object[]) {
                    Object[] data = (Object[]) arg3;
                    if (data.length != 3) {
                        throw new RuntimeException("invalid data source");
                    }
                    if (data[0] instanceof FileDescriptor) {
                        throw new RuntimeException("ijk MediaPlayer doesn't support FileDescriptor");
                    }
                    if (!(data[1] instanceof Uri)) {
                        throw new RuntimeException("invalid params " + data[1]);
                    }
                    Uri uri = (Uri) data[1];
                    try {
                        final String uuid = uri.toString();
                        final Map<String, String> headerMap;
                        // A Map from the caller is used as is, so the Referer removal below edits
                        // the caller's own map.
                        if (data[2] instanceof Map) {
                            //noinspection unchecked
                            headerMap = (Map<String, String>) data[2];
                        } else {
                            headerMap = new HashMap<>();
                        }
                        // Both spellings are removed because Map keys are case-sensitive, so the
                        // request never carries either form.
                        headerMap.remove("Referer");
                        headerMap.remove("referer");
                        mMediaPlayer.setDataSource(uuid, headerMap);
                    } catch (Throwable e) {
                        H5Log.e(TAG, "setDataSource", e);
                    }

                }
                break;
            case "seekTo":
                // Example: with a duration of 60000, seekTo 75000 is only logged. Before
                // onPrepared the duration is 0, so every seek is dropped.
                if (arg1 < 0 || arg1 > mDuration || mDuration == 0) {
                    H5Log.d(TAG, "seekTo - invalid position: pos/duration " + arg1 + "/" + mDuration);
                    break;
                }
                mMediaPlayer.seekTo(arg1);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Null-checked so that release and setSurface still work when construction failed before the
     * player existed.
     */
    private void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mListener == null)
            return;

        // The buffered percent travels as arg1.
        mListener.onMessage("onBufferingUpdate", percent, 0, null);

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mListener == null)
            return;

        mListener.onMessage("onCompletion", 0, 0, null);
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The return value tells the player whether the error was consumed: false when no listener
        // is set, true once the error has been forwarded.
        if (mListener == null)
            return false;

        mListener.onMessage("onError", what, extra, null);
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mListener == null)
            return;

        // Because of the early return, the duration is recorded only when a listener is set. It is
        // narrowed to int for the message arg.
        mDuration = mp.getDuration();
        mListener.onMessage("onPrepared", (int) mDuration, 0, null);

    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mListener == null)
            return;

        mListener.onMessage("onSeekComplete", 0, 0, null);
    }

    /**
     * Last size forwarded to the listener. Both start at 0.
     */
    private int mVideoWidth, mVideoHeight;
    private boolean mUsePBO = false;

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (mListener == null)
            return;

        // Only real changes are sent, and the sample aspect ratio is ignored. Example: 1280x720
        // reported twice yields one message. A size seen before a listener exists is not stored,
        // so it is sent once a listener is set.
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;

            mListener.onMessage("onVideoSizeChanged", width, height, null);
        }

    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    public String toString() {
        return TAG;
    }
}
