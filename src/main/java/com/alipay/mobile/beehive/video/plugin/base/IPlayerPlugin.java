package com.alipay.mobile.beehive.video.plugin.base;

import android.graphics.Point;
import android.os.Bundle;

/**
 * Contract for player UI plugins: visibility control, progress and state updates, and listener
 * wiring.
 */
public interface IPlayerPlugin {

    /**
     * 显示/隐藏播放控制栏
     *
     * @param isAutoHide 操作后是否自动隐藏，true：是
     * @param isEasyShow 快速显示，无淡入操作，true：是
     */
    void showControl(final boolean isAutoHide, final boolean isEasyShow);

    /**
     * 隐藏控制栏，无淡出操作
     */
    void hideControl(final boolean isEasyHide);

    /**
     * 重置控制栏
     */
    void releaseControl();

    /**
     * 进度播放更新回调
     *
     * @param currentPos  当前播放时间，单位ms
     * @param totalTime   总时间，单位ms
     * @param secondPos   视频缓冲进度，单位ms
     * @param percent     百分比
     */
    void updateProgress(final long currentPos, final long totalTime, final long secondPos, final int percent);

    /**
     * 进度播放更新回调
     *
     * @param currentPos  当前播放时间，单位ms
     * @param totalTime   总时间，单位ms
     * @param percent     百分比
     */
    void updateProgress(final long currentPos, final long totalTime, final int percent);

    /**
     * 设置是否处于seeking状态
     *
     * @param isSeeking true：是
     */
    void setIsSeeking(boolean isSeeking);

    /**
     * 设置静音状态
     *
     * @param isMute true：静音
     */
    void setMute(boolean isMute);

    /**
     * 静音状态
     *
     * @return true：是
     */
    boolean isMute();

    /**
     * 播放状态
     *
     * @return true：是
     */
    boolean isPlaying();

    /**
     * 设置播放状态
     *
     * @param isPlaying true：是
     */
    void setPlaying(boolean isPlaying);

    /**
     * 设置播放器控制事件监听
     *
     * @param operListener 控制事件监听接口
     */
    void setOperListener(IOperListener operListener);

    /**
     * 设置seek控制事件监听
     *
     * @param seekListener seek控制事件监听接口
     */
    void setSeekListener(ISeekOperListener seekListener);

    /**
     * 初始化数据
     *
     * @param bundle 数据
     */
    void setInitParams(Bundle bundle);

    /**
     * 播放器控制事件监听接口，各插件对其进行回调
     */
    interface IOperListener {

        /**
         * 播放回调
         */
        void onPlay();

        /**
         * 暂停回调
         */
        void onPause();

        /**
         * 重新播放回调
         */
        void onRestart();

        /**
         * 静音回调
         *
         * @param isMute true：需要静音
         */
        void onMute(boolean isMute);

        /**
         * 全屏回调
         */
        void onFullScreen();

        /**
         * 关闭回调
         */
        void onClose();

    }

    /**
     * seek操作事件监听接口
     */
    interface ISeekOperListener {

        /**
         * seek操作开始
         */
        void onOperStart();

        /**
         * seek操作结束
         *
         * @param currentPos  当前播放时间
         * @param totalTime 总时间
         */
        void onOperFinished(int currentPos, int totalTime);

        /**
         * seek操作快速滑动
         *
         * @param velocityX X轴快速滑动速度
         * @param velocityY Y轴快速滑动速度
         */
        void onOperFling(int velocityX, int velocityY);
    }

    /**
     * 播放器手势操作接口
     */
    public interface IGestureListener {

        /**
         * 手势滚动开始
         *
         * @param pointerCount 手指个数
         */
        void onScrollStart(int pointerCount);

        /**
         * 手势滚动
         *
         * @param pointerCount 手指个数
         * @param screenHeight 高度
         * @param from         上一次移动位置
         * @param to           本次移动位置
         * @param distanceX    X方向的滚动距离
         * @param distanceY    Y方向的滚动距离
         */
        void onScroll(int pointerCount, int screenHeight, Point from, Point to, float distanceX, float distanceY);

        /**
         * 手势滚动结束
         */
        void onScrollEnd();

        /**
         * 手势点击
         *
         * @param to 点击位置
         */
        void onClicked(Point to);
    }

    /**
     * No-op adapter so callers can override only the IOperListener callbacks they need.
     */
    class BaseOperListener implements IOperListener {

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRestart() {

        }

        @Override
        public void onMute(boolean isMute) {

        }

        @Override
        public void onFullScreen() {

        }

        @Override
        public void onClose() {

        }
    }
}
