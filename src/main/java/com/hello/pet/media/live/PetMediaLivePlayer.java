package com.hello.pet.media.live;

import android.view.SurfaceView;
import android.view.TextureView;

import com.hello.pet.media.live.widget.PetMediaLiveVideoView;

import java.util.ArrayList;

/**
 * 直播播放器的统一接口：拉流、渲染、音视频暂停恢复、截图与帧回调。各内核（腾讯、自研）各自实现，
 * 结果码沿用内核的返回值（0 为成功）。
 */
public abstract class PetMediaLivePlayer {

    public abstract void setObserver(PetMediaLivePlayerObserver observer);

    public abstract int setRenderView(PetMediaLiveVideoView view);

    public abstract int setRenderView(SurfaceView view);

    public abstract int setRenderView(TextureView view);

    public abstract int setRenderRotation(PetMediaLiveDef.PetLiveRotation rotation);

    public abstract int setRenderFillMode(PetMediaLiveDef.PetLiveFillMode mode);

    public abstract int startLivePlay(String url);

    public abstract int switchStream(String url);

    public abstract int stopPlay();

    /**
     * 1 表示正在播放，0 表示未播放。
     */
    public abstract int isPlaying();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int pauseVideo();

    public abstract int resumeVideo();

    public abstract int setPlayoutVolume(int volume);

    public abstract int setCacheParams(float minTime, float maxTime);

    public abstract ArrayList<PetMediaLiveDef.PetLiveStreamInfo> getStreamList();

    public abstract int enableVolumeEvaluation(int intervalMs);

    /**
     * 截图结果通过 observer 的 onSnapshotTaken 回调。
     */
    public abstract int snapshot();

    public abstract int enableObserveVideoFrame(boolean enable, PetMediaLiveDef.PetLivePixelFormat pixelFormat,
                                                PetMediaLiveDef.PetLiveBufferType bufferType);

    public abstract int enableObserveAudioFrame(boolean enable);

    public abstract int enableReceiveSeiMessage(boolean enable, int payloadType);

    public abstract void showDebugView(boolean isShow);

    public abstract int setProperty(String key, Object value);

    /**
     * 内核名称，用于埋点区分播放器。
     */
    public abstract String getProductor();

    /**
     * 页面销毁时调用：默认停止拉流，持有额外资源的内核在此一并释放。
     */
    public void onDestroy() {
        stopPlay();
    }
}
