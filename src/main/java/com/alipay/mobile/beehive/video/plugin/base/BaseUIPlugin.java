/*
 * Base class for video player UI plugins. It keeps the playing and mute flags, the operation and
 * seek listeners, the init bundle, the player view, the report event and the player listener, and
 * gives every IPlayerPlugin method a default. Visibility, inflation and auto-hide come from
 * LazyLoadView. Subclasses supply the layout and react to a new player through onPlayerSet, which
 * setPlayer calls. The progress and seeking callbacks are empty here, so a subclass only overrides
 * what it draws.
 */
package com.alipay.mobile.beehive.video.plugin.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.listeners.BeeVideoPlayerListener;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.view.BeeVideoPlayerView;

/**
 * 基础播放器插件控件，结合基础IPlayerPlugin框架，增加了一些普适性的方法
 */
public abstract class BaseUIPlugin extends LazyLoadView implements BeeEventBus.IEventListener, IPlayerPlugin {
    /**
     * 当前是否播放状态标记
     */
    protected volatile boolean mIsPlaying = false;

    /**
     * 当前是否静音状态标记
     */
    protected volatile boolean mIsMute = false;

    /**
     * 上下文
     */
    protected Context mContext;

    /**
     * Init data given through setInitParams. It is null until that call, and nothing in this class
     * reads it.
     */
    protected Bundle mBundle;

    /**
     * 播放器控制事件监听
     */
    protected IOperListener mOperListener;

    /**
     * seek控制事件监听
     */
    protected ISeekOperListener mSeekListener;

    /**
     * 播放器对象缓存
     */
    protected BeeVideoPlayerView mPlayer;

    /**
     * beevideo上报事件
     */
    protected VideoReportEvent mReportEvent;

    /**
     * 业内播放器监听
     */
    protected BeeVideoPlayerListener mPlayerListener;

    //region 构造方法
    public BaseUIPlugin(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseUIPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public BaseUIPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }
    //endregion

    @Override
    protected abstract void viewInflated(Context context, View convertView);

    //region beebus事件监听回调

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        // Returns false for every bus event; plugins that listen on the bus override this.
        return false;
    }
    //endregion

    //region 通用播放器SDK的公共实现

    /**
     * 重置控制栏，清除监听并清除Handler计时器
     */
    @Override
    public void releaseControl() {
        // The parent hides the view and cancels any pending auto-hide. Dropping both listeners
        // afterwards means no control or seek callback reaches the old owner until new ones are
        // set.
        super.releaseControl();
        mSeekListener = null;
        mOperListener = null;
    }

    /**
     * 进度播放更新回调
     *
     * @param currentPos  当前播放时间，单位ms
     * @param totalTime   总时间，单位ms
     * @param secondPos   视频缓冲进度，单位ms
     * @param percent     百分比
     */
    @Override
    public void updateProgress(final long currentPos, final long totalTime, final long secondPos, final int percent) {
    }

    /**
     * 进度播放更新回调
     *
     * @param currentPos  当前播放时间，单位ms
     * @param totalTime   总时间，单位ms
     * @param percent     百分比
     */
    @Override
    public void updateProgress(final long currentPos, final long totalTime, final int percent) {
    }

    /**
     * 设置静音状态
     *
     * @param isMute true：静音
     */
    @Override
    public void setMute(boolean isMute) {
        // Only records the flag and changes no audio. The field is volatile, so a reader on
        // another thread sees the newest value.
        this.mIsMute = isMute;
    }

    /**
     * 静音状态
     *
     * @return true：是
     */
    @Override
    public boolean isMute() {
        return mIsMute;
    }

    /**
     * 播放状态
     *
     * @return true：是
     */
    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * 设置播放状态
     *
     * @param isPlaying true：是
     */
    @Override
    public void setPlaying(boolean isPlaying) {
        // Only updates the flag. A subclass that overrides this calls super first, so mIsPlaying
        // is current when it reacts.
        this.mIsPlaying = isPlaying;
    }

    /**
     * 设置播放器控制事件监听
     *
     * @param operListener 控制事件监听接口
     */
    @Override
    public void setOperListener(IOperListener operListener) {
        this.mOperListener = operListener;
    }

    /**
     * 设置seek控制事件监听
     *
     * @param seekListener seek控制事件监听接口
     */
    @Override
    public void setSeekListener(ISeekOperListener seekListener) {
        this.mSeekListener = seekListener;
    }

    /**
     * 设置是否处于seeking状态
     *
     * @param isSeeking true：是
     */
    @Override
    public void setIsSeeking(boolean isSeeking) {
    }

    @Override
    public void setInitParams(Bundle bundle) {
        this.mBundle = bundle;
    }
    //endregion

    //region 自定义公共接口
    public void setPlayer(BeeVideoPlayerView player) {
        // Setting the same non-null player twice is ignored, so onPlayerSet runs once per distinct
        // player: setPlayer(p); setPlayer(p) calls the hook once. A null argument is never
        // short-circuited, so setPlayer(null) runs the hook each time with mPlayer null.
        if (mPlayer != null && mPlayer == player) {
            return;
        }
        this.mPlayer = player;
        onPlayerSet();
    }

    /**
     * Hook called after mPlayer changes. It is empty by default, and mPlayer may be null when it
     * runs.
     */
    protected void onPlayerSet(){
    }

    public void setReportEvent(VideoReportEvent reportEvent) {
        this.mReportEvent = reportEvent;
    }

    public void setBeeVideoPlayerListener(BeeVideoPlayerListener playerListener) {
        this.mPlayerListener = playerListener;
    }
    //endregion
}
