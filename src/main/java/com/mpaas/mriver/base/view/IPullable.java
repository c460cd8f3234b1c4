/*
 * Contract for a pull-to-refresh view: its background color, the start and end of the refresh
 * animation, and whether pulling down is allowed.
 */
package com.mpaas.mriver.base.view;

public interface IPullable{

	/** 提供背景设置 */
	public void setBackgroundColor(int color);
	
	/** 提供下拉刷新的开始动画 */
	public void startPullToRefresh();
	
	/** 提供下拉刷新的结束动画 */
	public void restorePullToRefresh();
	
	/**
	 * 提供禁止下拉刷新的设置接口.
	 * 
	 * @param canPullDown
	 */
	public void setCanPullDown(boolean canPullDown);
	
}
