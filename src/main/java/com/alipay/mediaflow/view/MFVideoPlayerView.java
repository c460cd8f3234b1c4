/*
 * Wraps an MFLivePlayer in a container view and gates its commands with a small state machine. The
 * expected order is setParams once while the state is Unknown, then play, which creates the
 * texture view, hands its surface to the player and starts it. Pause, resume, seek and stop are
 * then allowed or refused according to the current state. Player callbacks registered in init push
 * the video size to the base view and relay prepare, end, error, progress and seek events to two
 * optional listeners. The state changes when a command is issued, not when the player confirms it.
 */
package com.alipay.mediaflow.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;

import com.alipay.mediaflow.MFBasePlayer;
import com.alipay.mediaflow.MFLivePlayer;
import com.alipay.mediaflow.constants.MFNativeMsgCode;
import com.alipay.mediaflow.interfaces.MFPlayerInterface;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.view.base.BaseContainerView;

public class MFVideoPlayerView extends BaseContainerView {
    private static final String TAG = "MFVideoPlayerView";

    /**
     * Created in init, and every method that uses it directly, such as getDuration or release,
     * relies on init having run.
     */
    private MFLivePlayer mPlayer;

    private PlayerState mState = PlayerState.Unknown;

    private boolean mIsLooping;       // 	是否是循环播放

    private int mLoopCount = 1;             // 循环播放次数

    private IMFVideoPlayerListener mListener;

    private IMFVideoPlayerSeekListener mSeekListener;

    private String mUrl; // 视频的URL

    public MFVideoPlayerView(Context context) {
        super(context);
    }

    public MFVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Logs each transition; the end-of-stream callback assigns mState directly and so skips this
     * log.
     */
    private void switchState(PlayerState newState) {
        LogProxy.w(TAG, "[StateChanged]switchState, mState=" + mState + ", newState=" + newState);
        mState = newState;
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mPlayer = new MFLivePlayer();
        mPlayer.setOnPreparedListener(new MFPlayerInterface.OnPreparedListener() {
            @Override
            public void onPrepared(int width, int height) {
                // The size goes to the base view first, and then the listener receives the url,
                // the size and the player's duration at that moment.
                setVideoSize(width, height);
                if (null != mListener) {
                    mListener.onPrepared(mUrl, width, height, getDuration());
                }
            }
        });

        mPlayer.setEofListener(new MFPlayerInterface.OnEofListener() {
            @Override
            public void onEofReached() {
                if (null != mListener) {
                    mListener.onEndOfStream();
                }
                // Moving to Stopped lets a later play() do a full restart through the texture view
                // step.
                mState = PlayerState.Stopped;
            }
        });

        mPlayer.setErrorListener(new MFPlayerInterface.OnErrorListener() {
            @Override
            public void onError(int id, int arg1, int arg2, String msg) {
                // The Error state lets play() start again from scratch, while pause and seek are
                // refused.
                switchState(PlayerState.Error);
                if (null != mListener) {
                    mListener.onError(id, arg1, arg2, msg);
                }
            }
        });

        mPlayer.setInfoListener(new MFPlayerInterface.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra1, int extra2, Bundle bundle) {
                switch (what) {
                    // A progress update carries the current position in extra1, which is passed on.
                    case MFNativeMsgCode.NATIVE_MSG_PROGRESS_UPDATE: { // 播放进度更新
                        if (null != mListener) {
                            mListener.onProgressUpdate(extra1, getDuration());
                        }
                        break;
                    }
                    // Forwarded unchanged to the video listener's onInfo; this is the only info
                    // code passed through that way.
                    case MFNativeMsgCode.MF_MSG_MULTI_BOOSTER_THREAD: {
                        LogProxy.e(TAG, "MF_MSG_MULTI_BOOSTER_THREAD");
                        if (null != mListener) {
                            mListener.onInfo(what, extra1, extra2, bundle);
                        }
                        break;
                    }
                    // Seek start, end and error go only to the seek listener, which is optional
                    // and separate from the video listener.
                    case MFNativeMsgCode.MF_MSG_SEEK_START: {
                        LogProxy.e(TAG, "MF_MSG_SEEK_START");
                        if (null != mSeekListener) {
                            mSeekListener.onSeekStart();
                        }
                        break;
                    }
                    case MFNativeMsgCode.MF_MSG_SEEK_END: {
                        LogProxy.e(TAG, "MF_MSG_SEEK_END");
                        if (null != mSeekListener) {
                            mSeekListener.onSeekEnd();
                        }
                        break;
                    }
                    case MFNativeMsgCode.MF_MSG_SEEK_ERROR: {
                        LogProxy.e(TAG, "MF_MSG_SEEK_ERROR");
                        if (null != mSeekListener) {
                            mSeekListener.onSeekError();
                        }
                        break;
                    }
                    // Any other info code is dropped.
                    default:;
                }
            }
        });

        mPlayer.setOnlyDecoder(false);
    }

    public boolean isLooping() {
        return mIsLooping;
    }

    public boolean isPaused() {
        return mState == PlayerState.Paused;
    }

    public boolean isRunning() {
        return mState == PlayerState.Playing;
    }

    public void pause() {
        LogProxy.d(TAG, "pause, mState=" + mState);
        // Only a playing stream can be paused; in any other state the call is logged and ignored.
        if (mState == PlayerState.Playing) {
            mPlayer.pausePlay();
            switchState(PlayerState.Paused);
        } else {
            LogProxy.e(TAG, "pause, error state!!!!, mState=" + mState);
        }
    }

    public void play() {
        LogProxy.d(TAG, "play, mState=" + mState);
        // Playing is a no-op, and Paused resumes without touching the surface. Only Init, Error
        // and Stopped fall through to a full start, so Unknown, before any setParams, is refused.
        if (mState == PlayerState.Playing) {
            return;
        } else if (mState == PlayerState.Paused) {
            mPlayer.resumePlay();
            switchState(PlayerState.Playing);
            return;
        } else if (mState != PlayerState.Init && mState != PlayerState.Error && mState != PlayerState.Stopped) {
            LogProxy.e(TAG, "play, error State!!!!!!, mState=" + mState);
            return;
        }

        // A new texture view is created on each full start, and its surface reaches the player
        // through this callback.
        createTextureView(new ISurfaceListener() {
            @Override
            public void setPlayerSurface(Surface surface, int width, int height) {
                mPlayer.setSurface(surface, width, height);
            }
        });

        mPlayer.startPlay();

        // Set right after startPlay returns, without waiting for any player callback.
        switchState(PlayerState.Playing);
    }

    @Override
    public void release() {
        mPlayer.stopPlay();
        mPlayer.release();
    }

    public void seekTo(long timeInMs, int cropX, int cropY, int cropAspect) {
        LogProxy.d(TAG, "seekTo, timeInMs=" + timeInMs + ", mState=" + mState);
        // Seeking needs an active stream, so only Playing and Paused pass, and the crop arguments
        // go to the player as given.
        if (mState != PlayerState.Playing && mState != PlayerState.Paused) {
            LogProxy.e(TAG, "seekTo, error state!!!!, mState=" + mState);
            return;
        }

        mPlayer.seekTo(timeInMs, cropX, cropY, cropAspect);
    }

    public void setBackBlur(boolean isBackBlur) {
        mPlayer.setIsBackBlur(isBackBlur);
        // Turning blur on switches the base view to background-blur mode, and turning it off
        // restores auto fit-center, so the player and the view change together.
        if (isBackBlur) {
            setModeBackgroundBlur();
        } else {
            setAutoFitCenter();
        }
    }

    public void setEnableAudioTrack(boolean enable) {
        mPlayer.setEnableAudioTrack(enable);
    }

    public void setEnableDtn(boolean isEnable) {
        mPlayer.setEnableDtn(isEnable);
    }

    public void setEnableSeiFrame(boolean isEnable) {
        mPlayer.setEnableSeiFrame(isEnable);
    }


    /**
     * The count is only stored here; setParams passes it to the player, so it must be called
     * before setParams to take effect.
     */
    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }


    public void setOpenMultiBooster(boolean isOpen) {
        mPlayer.setOpenMultiBooster(isOpen);
    }

    /**
     * Accepted once per view: a null or empty url returns false first, and then only the Unknown
     * state passes. On success the url, looping flag, loop count and loop range go to the player
     * and the state becomes Init.
     */
    public boolean setParams(String url, boolean isLooping, long seekToMs, long timeToMs) {
        LogProxy.d(TAG, "setParams, url=" + url + ", looping=" + isLooping + ", startPos=" + seekToMs + ", endPos=" + timeToMs);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mState != PlayerState.Unknown) {
            LogProxy.e(TAG, "setParams, error state!!!!!, mState=" + mState);
            return false;
        }

        mUrl = url;
        mIsLooping = isLooping;
        mPlayer.setParams(url, false);
        mPlayer.setLooping(isLooping);
        mPlayer.setLoopCount(mLoopCount);
        // The long positions are narrowed to int, so both start and end must fit in int
        // milliseconds.
        mPlayer.setLoopPosition((int)seekToMs, (int)timeToMs);
        switchState(PlayerState.Init);
        return true;
    }

    public void setPlayRate(int rate) {
        mPlayer.setPlayRate(rate);
    }

    public void setSeekListener(IMFVideoPlayerSeekListener listener) {
        mSeekListener = listener;
    }

    public void setUseHWDecoder(boolean isUseHWDecoder) {
        mPlayer.setUseHWDecoder(isUseHWDecoder);
    }

    public void setVideoDecoderInfo(MFBasePlayer.DecodeInfo decodeInfo) {
        mPlayer.setVideoDecoderInfo(decodeInfo);
    }

    public void setVideoListener(IMFVideoPlayerListener listener) {
        mListener = listener;
    }

    public void setVolume(int vol) {
        LogProxy.d(TAG, "setVolume, percent=" + vol);
        mPlayer.setVolume(vol);
    }

    public void stepByDuration(int showFrameType, long timeInMs, boolean playContinously, long playDurationInMs) {
        LogProxy.d(TAG, "stepByDuration, direction=" + showFrameType + ", duration=" + timeInMs
                + ", loop=" + playContinously + ", loopDuration=" + playDurationInMs);
        mPlayer.stepByDuration(showFrameType, timeInMs, playContinously, playDurationInMs);
    }

    public void stop() {
        LogProxy.d(TAG, "stop, mState=" + mState);
        // A second stop is a no-op; in any other state, even Unknown or Init, the call runs
        // stopPlay and becomes Stopped.
        if (mState == PlayerState.Stopped || mState == PlayerState.Released) {
            return;
        }
        mPlayer.stopPlay();
        switchState(PlayerState.Stopped);
    }

    private enum PlayerState {
        Unknown,
        Init,
        Playing,
        Paused,
        Stopped,
        Released,
        Error,
    }

    /**
     * Receives playback events, and every call to it is guarded by a null check, so it may be left
     * unset.
     */
    public interface IMFVideoPlayerListener {

        void onEndOfStream();

        void onError(int type, int code, int code2, String msg);

        void onInfo(int what, int extra1, int extra2, Bundle bundle);

        void onPrepared(String url, int width, int height, long duration);

        void onProgressUpdate(long timeInMs, long duration);

    }

    /**
     * Set separately through setSeekListener, and it receives only the three seek info codes.
     */
    public interface IMFVideoPlayerSeekListener {

        void onSeekStart();

        void onSeekEnd();

        void onSeekError();

    }

}
