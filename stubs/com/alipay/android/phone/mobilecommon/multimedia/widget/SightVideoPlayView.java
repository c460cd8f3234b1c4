// Stand-in for the mPaaS multimedia SDK's short-video view (not served; a player device): plays the
// parameters' address or local path with the platform MediaPlayer onto its SightPlayView, looping and
// muting as set, and reports prepared, progress (every mProgressInterval ms), info codes (701/702
// buffering, 3 first frame), seek, size, completion and errors (type -1 with the player's what/extra).
// Cloud ids other than addresses are not playable here: no media cloud.
package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoPlayParams;

import java.io.IOException;

public class SightVideoPlayView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface OnPreparedListener {
        void onPrepared(Bundle extra);
    }

    public interface OnCompletionListener {
        void onCompletion(Bundle extra);
    }

    public interface OnPlayErrorListener {
        void onError(int errType, String errMsg);
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long position);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, Bundle extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(Bundle extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height, Bundle extra);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SightPlayView mPlayView;
    private VideoPlayParams mParams;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private int mStartPosition;
    private boolean mLooping;
    private boolean mMute;
    private boolean mCenterCrop;
    private int mRotation;
    private MotionEvent mLastTouch;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnPlayErrorListener mOnErrorListener;
    private OnProgressUpdateListener mOnProgressUpdateListener;
    private OnInfoListener mOnInfoListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared || !mPlayer.isPlaying()) {
                return;
            }
            if (mOnProgressUpdateListener != null) {
                mOnProgressUpdateListener.onProgressUpdate(mPlayer.getCurrentPosition());
            }
            mHandler.postDelayed(this, interval());
        }
    };

    public SightVideoPlayView(Context context, VideoPlayParams params) {
        super(context);
        mParams = params;
        mPlayView = new SightPlayView(context);
        mPlayView.setSurfaceTextureListener(this);
        addView(mPlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoParams(VideoPlayParams params) {
        mParams = params;
        release();
        if (params != null && params.mType == VideoPlayParams.TYPE_URL) {
            open();
        }
    }

    public void start() {
        start(0);
    }

    public void start(int positionMs) {
        mStartPosition = positionMs;
        if (mPlayer != null && mPrepared) {
            if (positionMs > 0) {
                mPlayer.seekTo(positionMs);
            }
            play();
            return;
        }
        mStartWhenPrepared = true;
        if (mPlayer == null) {
            open();
        }
    }

    public void resume() {
        if (mPlayer != null && mPrepared) {
            play();
        } else {
            start(mStartPosition);
        }
    }

    public void pause() {
        mStartWhenPrepared = false;
        mHandler.removeCallbacks(mProgressTicker);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        release();
    }

    public void seekTo(long positionMs) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo((int) positionMs);
        } else {
            mStartPosition = (int) positionMs;
        }
    }

    public long getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void setCenterCropped() {
        mCenterCrop = true;
        requestLayout();
    }

    public void setAutoFitCenter(boolean fit) {
        mCenterCrop = !fit;
        requestLayout();
    }

    public void setVideoRotation(int degree) {
        mRotation = degree;
        mPlayView.setRotation(degree);
    }

    /** Where the pointer of the last touch was, in this view. */
    public Point getTouchPoint(int pointerId, int actionIndex) {
        MotionEvent event = mLastTouch;
        if (event == null) {
            return new Point(0, 0);
        }
        int index = event.findPointerIndex(pointerId);
        if (index < 0) {
            index = Math.min(Math.max(actionIndex, 0), event.getPointerCount() - 1);
        }
        return new Point((int) event.getX(index), (int) event.getY(index));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mLastTouch != null) {
            mLastTouch.recycle();
        }
        mLastTouch = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnPreparedListener(OnPreparedListener l) { mOnPreparedListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { mOnCompletionListener = l; }
    public void setOnErrorListener(OnPlayErrorListener l) { mOnErrorListener = l; }
    public void setOnProgressUpateListener(OnProgressUpdateListener l) { mOnProgressUpdateListener = l; }
    public void setOnInfoListener(OnInfoListener l) { mOnInfoListener = l; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { mOnSeekCompleteListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { mOnVideoSizeChangedListener = l; }

    private int interval() {
        return mParams != null && mParams.mProgressInterval > 0 ? mParams.mProgressInterval : 1000;
    }

    private void play() {
        mPlayer.start();
        mHandler.removeCallbacks(mProgressTicker);
        mHandler.postDelayed(mProgressTicker, interval());
    }

    private void applyVolume() {
        if (mPlayer != null) {
            boolean silent = mMute || (mParams != null && !mParams.mEnableAudio);
            mPlayer.setVolume(silent ? 0f : 1f, silent ? 0f : 1f);
        }
    }

    private void open() {
        String source = mParams != null ? mParams.mVideoId : null;
        if (TextUtils.isEmpty(source) || !(source.contains("://") || source.startsWith("/"))) {
            error("not a playable address (no media cloud): " + source);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        mPrepared = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                applyVolume();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(new Bundle());
                }
                if (mStartWhenPrepared) {
                    mStartWhenPrepared = false;
                    if (mStartPosition > 0) {
                        mp.seekTo(mStartPosition);
                    }
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHandler.removeCallbacks(mProgressTicker);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(new Bundle());
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error("player error " + what + "/" + extra);
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(what, new Bundle());
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(new Bundle());
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(width, height, new Bundle());
                }
            }
        });
        try {
            player.setDataSource(source);
            player.setLooping(mLooping);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            error(String.valueOf(e.getMessage()));
        }
    }

    private void error(final String message) {
        release();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(-1, message);
                }
            }
        });
    }

    private void release() {
        mHandler.removeCallbacks(mProgressTicker);
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
