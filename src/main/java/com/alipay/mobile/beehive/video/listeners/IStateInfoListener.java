package com.alipay.mobile.beehive.video.listeners;

import android.os.Bundle;

/**
 * 视频播放器监听
 */
public interface IStateInfoListener {
    /**
     * 视频源加载完成
     */
    void onPrepared(Bundle bundle);

    /**
     * 视频开始播放
     */
    void onPlaying();

    /**
     * 视频暂停播放
     */
    void onPaused();

    /**
     * 视频停止播放
     */
    void onStopped();

    /**
     * 完成回调
     */
    void onCompletion(Bundle bundle);

    /**
     * seek完成回调
     */
    void onSeekComplete(Bundle bundle);

    /**
     * seek监听
     * @param seekTo
     */
    void onSeekStart(long seekTo);

    /**
     * 播放器初始化完成
     */
    void onInited();

    /**
     * 播放器复位
     */
    void onReleased();

    /**
     * 异常回调
     * @param what
     * @param extra
     * @param bundle
     */
    void onError(int what, String extra, Bundle bundle, boolean fatal);

    /**
     * 其他回调
     * @param what
     * @param extra
     * @param bundle
     */
    boolean onInfo(int what, String extra, Bundle bundle);

    /**
     * 当视频实际开始画面渲染回调
     */
    void onRealVideoStart();

    /**
     * 播放器缓冲开始回调
     */
    void onBufferingStart();

    /**
     * 播放器缓冲更新回调
     */
    void onBufferingUpdate(int extra, Bundle bundle);

    /**
     * 播放器缓冲完成回调
     * @param bundle
     */
    void onBufferingComplete(Bundle bundle);

    /**
     * 播放器分辨率改变回调
     * @param width
     * @param height
     * @param bundle
     */
    void onVideoSizeChanged(int width, int height, Bundle bundle);

    /**
     * 播放进度更新回调
     * @param position
     * @param duration
     */
    void onProgressUpdate(long position, long duration);

    /**
     * 视频文件大小更新回调
     * @param videoFileSize
     */
    void onVideoFileSizeChanged(long videoFileSize);
}
