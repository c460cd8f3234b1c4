package com.mpaas.mriver.integration.view.content;

/**
 * 下拉刷新容器
 *
 */
public interface PullContainerView {

    /**
     * 是否能够下拉刷新
     *
     * @param canPull 是否能够下拉刷新
     */
    public void setCanPull(boolean canPull);

    /**
     * Refresh is switched separately from pulling. Pulling can stay on while refresh is off.
     */
    void setCanRefresh(boolean canRefresh);

    /**
     * 设置下拉刷新监听器
     *
     * @param observer 观察者
     */
    void setPullStateObserver(IPullableStateObserver observer);

    /**
     * 恢复刷新视图
     */
    void restorePullToRefresh();

    /**
     * 启动刷新
     */
    void startPullToRefresh();

    /**
     * 背景颜色
     *
     * @param color 颜色值
     */
    void setBackgroundColor(int color);

    /**
     * Receives the render's scroll offsets and clamp flags as reported.
     */
    void onOverScrolled(int scrollX, int scrollY, int clampedX, int clampedY);
}
