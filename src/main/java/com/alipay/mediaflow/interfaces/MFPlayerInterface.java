/*
 * Abstract player contract in which every method has a do-nothing default: setters and controls
 * return without effect, and queries return false or zero. A subclass overrides only what its
 * backend supports. Callers register the four nested listener types through the matching setters
 * to receive prepare, info, error and end-of-stream callbacks. Because the defaults report 0 for
 * size, position, frame rate and bitrate, a caller cannot tell an unsupported query from a real
 * zero reading.
 */
package com.alipay.mediaflow.interfaces;

import android.os.Bundle;
import android.view.Surface;

import com.alipay.mediaflow.MFBasePlayer;

public abstract class MFPlayerInterface {
    public void release() {}
    public void setLooping(boolean looping) {}
    public void setLoopCount(int count) {}
    public void setUseHWDecoder(boolean useHWDecoder) {}
    public void setIsTransparentVideo(boolean isTransparent) {}
    public void setVolume(int percent) {}
    public void setOnPreparedListener(OnPreparedListener listener) {}
    public void setInfoListener(OnInfoListener listener) {}
    public void setErrorListener(OnErrorListener listener) {}
    public void setEofListener(OnEofListener listener) {}
    public void setVideoDecoderInfo(MFBasePlayer.DecodeInfo info) {}
    /**
     * Returns false until a subclass overrides it, so a bare implementation always reports not
     * running.
     */
    public boolean isRunning() {return false;}
    public void startPlay() {}
    public void stopPlay() {}
    public void pausePlay() {}
    public void resumePlay() {}
    public void setEnableSeiFrame(boolean enable) {}
    public void setEnableAudioTrack(boolean enable) {}
    public void setSurface(Surface surface, int width, int height) {}
    public void setPlayRate(int playMode) {}
    public long getCurrentPosition() {return 0;}
    public int getVideoWidth() {return 0;}
    public int getVideoHeight() {return 0;}
    public double getVideoFrameRate() {return 0;}
    public long getAvgVideoBitrate() {return 0;}
    public void setLoopPosition(long beginMs, long endMs) {}
    public void setBizId(String bizId) {}
    public void setParams(String key, boolean needSet) {}

    /**
     * Receives the video width and height once the player is ready, which is the point where
     * getVideoWidth and getVideoHeight are expected to give real values.
     */
    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    public interface OnInfoListener {
        void onInfo(int id, int arg1, int arg2, Bundle args);
    }

    public interface OnErrorListener {
        void onError(int id, int arg1, int arg2, String msg);
    }

    public interface OnEofListener {
        void onEofReached();
    }

}
