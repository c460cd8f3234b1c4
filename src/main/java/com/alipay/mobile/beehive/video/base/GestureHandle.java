/*
 * Turns raw touch events on a view into click and scroll callbacks on an IGestureListener. A
 * gesture starts at ACTION_DOWN, which stores the origin and resets state. Moving past a small
 * slop from the origin marks the gesture as a scroll; the first such move locks the axis and fires
 * onScrollStart, and each later move reports deltas through onScroll. ACTION_UP reports a click if
 * the finger never passed the slop and onScrollEnd otherwise, while ACTION_CANCEL only ends a
 * scroll. The last position is stored after every event, so deltas are measured between
 * consecutive events.
 */
package com.alipay.mobile.beehive.video.base;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.plugin.base.IPlayerPlugin;

public class GestureHandle implements View.OnTouchListener {
    private static final String TAG = "GestureHandle";

    private int lastX, lastY;
    private boolean isMoved = false;
    private IPlayerPlugin.IGestureListener mGestureListener;
    /**
     * Reset on each ACTION_DOWN and fixed by the first move past the slop.
     */
    private int mScrollType = 0;
    /**
     * Holds the latest signed delta along the locked axis.
     */
    private int mScrollDirection = 0;
    private Point mOriginPos = new Point(0, 0);
    private Point mCurrPos = new Point(0, 0);

    private boolean discardTouch = false; //为true时丢弃所有触摸事件

    public GestureHandle(IPlayerPlugin.IGestureListener listener) {
        mGestureListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.debug4(TAG, "onTouch, event=" + event);
        boolean result = true;
        if (discardTouch) {
            LogUtils.debug4(TAG, "onTouch, discarded");
            return result;
        }
         switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug4(TAG, "onTouch, ACTION_DOWN");
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                mOriginPos.x = lastX;
                mOriginPos.y = lastY;
                isMoved = false;
                mScrollType = 0;
                mScrollDirection = 0;
                break;
            case MotionEvent.ACTION_UP:
                LogUtils.debug4(TAG, "onTouch, ACTION_UP");
                if (!isMoved) {
                    LogUtils.info4(TAG, "postClickedEvent, (" + event.getRawX() + ", " + event.getRawY() + ")");
                    if (mGestureListener != null) {
                        mGestureListener.onClicked(
                                new Point((int) event.getX(), (int) event.getY()));
                    }
                } else {
                    if (mGestureListener != null) {
                        mGestureListener.onScrollEnd();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.debug4(TAG, "onTouch, ACTION_MOVE");
                int disX = (int) event.getX() - mOriginPos.x;
                int disY = (int) event.getY() - mOriginPos.y;
                // The slop scales with view size: a 1080 by 600 view gives 7 px horizontally and 6
                // px vertically. Once it is exceeded, isMoved stays true until the next
                // ACTION_DOWN, even if the finger returns.
                int touchSlopX = v.getWidth() / 150;
                int touchSlopY = v.getHeight() / 100;
                LogUtils.debug4(TAG, "disX=" + disX + ", disY=" + disY + ", touchSlopX=" + touchSlopX + ", touchSlopY=" + touchSlopY);
                if(Math.abs(disX) > touchSlopX || Math.abs(disY) > touchSlopY){
                    isMoved = true;
                }
                if (isMoved) {
                    // From here deltas are relative to the previous event, not the origin; the
                    // origin is still passed to onScroll alongside the current point.
                    disX = (int) event.getX() - lastX;
                    disY = (int) event.getY() - lastY;
                    LogUtils.debug4(TAG, "disX=" + disX + ", disY=" + disY);
                    // 0: 未确定, 1: 水平滚动, -1: 垂直滚动
                    if (mScrollType == 0) {
                        // A tie counts as horizontal: a first delta of (4, -4) locks the
                        // horizontal axis.
                        if (Math.abs(disX) >= Math.abs(disY)) {
                            mScrollType = 1;
                        } else {
                            mScrollType = -1;
                        }
                        if (mGestureListener != null) {
                            mGestureListener.onScrollStart(mScrollType);
                        }
                    }
                    mScrollDirection = mScrollType == 1 ? disX : disY;
                    if (mGestureListener != null) {
                        mCurrPos.x = (int) event.getX();
                        mCurrPos.y = (int) event.getY();
                        int realDisX = disX, realDisY = disY;
                        // Deltas under 3 px horizontally or 2 px vertically are reported as 0,
                        // while mScrollDirection keeps the raw value.
                        if (Math.abs(disX) < 3) {
                            realDisX = 0;
                        }
                        if (Math.abs(disY) < 2) {
                            realDisY = 0;
                        }
                        mGestureListener.onScroll(mScrollType, mScrollDirection, mOriginPos, mCurrPos,
                                realDisX, realDisY);
                    }
                }
                // Returning false for moves lets the view's own onTouchEvent also receive them;
                // every other action is consumed with true.
                result = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                LogUtils.debug4(TAG, "onTouch, ACTION_POINTER_DOWN");
                break;
            case MotionEvent.ACTION_POINTER_UP:
                LogUtils.debug4(TAG, "onTouch, ACTION_POINTER_UP");
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtils.debug4(TAG, "onTouch, ACTION_CANCEL");
                if (isMoved && mGestureListener != null) {
                    mGestureListener.onScrollEnd();
                }
                break;
        }
        lastX = (int) event.getX();
        lastY = (int) event.getY();
        return result;
    }
}
