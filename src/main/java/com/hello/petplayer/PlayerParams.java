package com.hello.petplayer;

import com.hello.petplayer.ubt.PetVideoUbt;

/**
 * 播放器创建参数：播放方式、缓存、静音、缓冲时长和埋点信息。
 * 缓冲时长为空时由播放器取默认值；playWhenReady 为空时播放器准备后即自动播放。
 */
public class PlayerParams {
    private Boolean playWhenReady;
    private boolean autoPlay;
    private boolean useCache;
    private boolean muted;
    private boolean enableAbr;
    private Integer minBufferMs;
    private Integer maxBufferMs;
    private Integer bufferForPlaybackMs;
    private Integer bufferForPlaybackAfterRebufferMs;
    /** The players take it as never null, so params without a record get an empty one. */
    private PetVideoUbt.VideoInfo videoInfo = new PetVideoUbt.VideoInfo();

    public Boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady == null || playWhenReady;
    }

    public void setPlayWhenReady(Boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean getMuted() {
        return muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean getEnableAbr() {
        return enableAbr;
    }

    public void setEnableAbr(boolean enableAbr) {
        this.enableAbr = enableAbr;
    }

    public Integer getMinBufferMs() {
        return minBufferMs;
    }

    public void setMinBufferMs(Integer minBufferMs) {
        this.minBufferMs = minBufferMs;
    }

    public Integer getMaxBufferMs() {
        return maxBufferMs;
    }

    public void setMaxBufferMs(Integer maxBufferMs) {
        this.maxBufferMs = maxBufferMs;
    }

    public Integer getBufferForPlaybackMs() {
        return bufferForPlaybackMs;
    }

    public void setBufferForPlaybackMs(Integer bufferForPlaybackMs) {
        this.bufferForPlaybackMs = bufferForPlaybackMs;
    }

    public Integer getBufferForPlaybackAfterRebufferMs() {
        return bufferForPlaybackAfterRebufferMs;
    }

    public void setBufferForPlaybackAfterRebufferMs(Integer bufferForPlaybackAfterRebufferMs) {
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public PetVideoUbt.VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(PetVideoUbt.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
