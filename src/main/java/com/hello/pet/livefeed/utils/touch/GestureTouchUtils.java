/*
 * Injects synthetic touches into a View or an Activity. A tap is an immediate down/up pair. A
 * swipe sends ACTION_DOWN at once, then gives a TouchGesture to a main-looper Handler that posts
 * one ACTION_MOVE per step interval along a straight line and ends with ACTION_UP at the end
 * point. Public overloads fill in the defaults and funnel into sendTap or sendSwipe, which pick
 * the delivery path by runtime type. Views receive events through onTouchEvent directly, while
 * activities receive them through dispatchTouchEvent. The handlers hold their target weakly and
 * stop without sending ACTION_UP once the view is detached or the activity is finishing.
 */
package com.hello.pet.livefeed.utils.touch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class GestureTouchUtils {

    /**
     * With the default 100 ms step interval, this 2000 ms default gives 20 move steps.
     */
    private static long defaultDuration = 2000;
    public static int defaultMoveThreshold = 10;
    /**
     * Also the initial value of TouchGesture.stepInterval before its constructor replaces it.
     */
    public static int defaultStepInterval = 100;
    public static int defaultMaxDuration = 1000;
    private static final String logTag = "GestureTouchUtils";

    /**
     * activity event tap
     */
    public static void tap(Activity view, float x, float y) {
        sendTap(view, x, y);
    }

    /**
     * activity event swipe
     */
    public static void swipe(Activity view, float fromX, float fromY, float toX, float toY, long swipeDuration, int stepInterval) {
        // The int Activity overloads below widen their coordinates to float and end up here.
        sendSwipe(view, fromX, fromY, toX, toY, swipeDuration, stepInterval);
    }

    /**
     * activity event swipe
     */
    public static void swipe(Activity view, int fromX, int fromY, int toX, int toY) {
        swipe(view, fromX, fromY, toX, toY, defaultDuration);
    }

    public static void swipe(Activity view, int fromX, int fromY, int toX, int toY, long swipeDuration) {
        swipe(view, fromX, fromY, toX, toY, swipeDuration, defaultStepInterval);
    }

    /**
     * view event tap
     */
    public static void tap(View view, float x, float y) {
        sendTap(view, x, y);
    }

    /**
     * view event swipe
     */
    public static void swipe(View view, int fromX, int fromY, int toX, int toY) {
        swipe(view, fromX, fromY, toX, toY, defaultDuration);
    }

    public static void swipe(View view, int fromX, int fromY, int toX, int toY, long swipeDuration) {
        swipe(view, fromX, fromY, toX, toY, swipeDuration, defaultStepInterval);
    }

    public static void swipe(View view, int fromX, int fromY, int toX, int toY, long swipeDuration, int stepInterval) {
        sendSwipe(view, fromX, fromY, toX, toY, swipeDuration, stepInterval);
    }


    /**
     * Both events carry the same timestamp as their down time, so the tap has no duration. They
     * are recycled right after synchronous delivery, so receivers must not keep them.
     */
    private static void sendTap(Object obj, float x, float y) {
        // 创建一个MotionEvent对象，模拟点击事件
        // 这里的参数是点击的坐标，以及点击事件的类型（这里是按下事件）
        MotionEvent eventDown = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);

        // 创建一个MotionEvent对象，模拟松开事件
        MotionEvent eventUp = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);

        // 触发模拟的点击事件
        if (obj instanceof View) {
            View view = (View) obj;
            view.onTouchEvent(eventDown);
            view.onTouchEvent(eventUp);
        } else if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            activity.dispatchTouchEvent(eventDown);
            activity.dispatchTouchEvent(eventUp);
        }

        // 清理事件对象
        eventDown.recycle();
        eventUp.recycle();
    }

    private static void sendSwipe(Object obj, float fromX, float fromY, float toX, float toY, long swipeDuration, int stepInterval) {
        long currentTime = SystemClock.uptimeMillis();
        
        Handler handler;
        TouchGesture gesture;
        
        if (obj instanceof View) {
            View view = (View) obj;
            handler = new ViewSwipeHandler(view);
            MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
            // The down event is delivered synchronously before the first move is scheduled, and
            // the first move (step 0) repeats the start point.
            view.onTouchEvent(event);
            gesture = new TouchGesture(fromX, fromY, toX, toY, swipeDuration, stepInterval);
        } else if (obj instanceof Activity) {
            Activity activity = (Activity) obj;
            handler = new ActivitySwipeHandler(activity);
            MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
            activity.dispatchTouchEvent(event);
            gesture = new TouchGesture(fromX, fromY, toX, toY, swipeDuration, stepInterval);
        } else {
            return;
        }
        
        // Starts the chain. For a 2000 ms swipe at 100 ms there are moves for steps 0 to 19, the
        // last at start plus 19 steps, then ACTION_UP at the exact end point, about 2 seconds
        // later. The handlers ignore the what code.
        Message msg = Message.obtain(handler, 1, gesture);
        msg.sendToTarget();
    }

    static class ViewSwipeHandler extends Handler {
        WeakReference<View> view;

        ViewSwipeHandler(View view) {
            // The main looper delivers every step on the UI thread, whichever thread started the
            // swipe.
            super(Looper.getMainLooper());
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            View v = view.get();
            // Returning here posts no further message, which ends the swipe without an ACTION_UP.
            if (v == null || !v.isAttachedToWindow()) return;
            long currentTime = SystemClock.uptimeMillis();
            TouchGesture gesture = (TouchGesture) msg.obj;
            // When stepCount is 0 (the duration is shorter than the interval), the first message
            // sends ACTION_UP straight away.
            if (gesture.step >= gesture.stepCount) {
                MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_UP, gesture.endX, gesture.endY, 0);
                v.onTouchEvent(event);
            } else {
                MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_MOVE, gesture.startX + gesture.stepX * gesture.step, gesture.startY + gesture.stepY * gesture.step, 0);
                v.onTouchEvent(event);
                gesture.step += 1;
                // A new Message is built because the looper recycles the one being handled once
                // handleMessage returns. The same gesture object carries the step counter forward.
                Message nextMessage = new Message();
                nextMessage.obj = gesture;
                sendMessageDelayed(nextMessage, gesture.stepInterval);
            }
        }
    }

    static class ActivitySwipeHandler extends Handler {
        WeakReference<Activity> activity;
        ActivitySwipeHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity act = activity.get();
            // Once the activity is gone or finishing, the chain stops here.
            if (act == null || act.isFinishing()) return;
            long currentTime = SystemClock.uptimeMillis();
            TouchGesture gesture = (TouchGesture) msg.obj;
            // Logs every tenth step, including step 0.
            if (gesture.step % 10 == 0) Log.i(logTag, "handleMessage: " + gesture.step);
            if (gesture.step >= gesture.stepCount) {
                MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_UP, gesture.endX, gesture.endY, 0);
                act.dispatchTouchEvent(event);
            } else {
                MotionEvent event = MotionEvent.obtain(currentTime, currentTime, MotionEvent.ACTION_MOVE, gesture.startX + gesture.stepX * gesture.step, gesture.startY + gesture.stepY * gesture.step, 0);
                act.dispatchTouchEvent(event);
                gesture.step += 1;
                Message nextMessage = new Message();
                nextMessage.obj = gesture;
                sendMessageDelayed(nextMessage, gesture.stepInterval);
            }
        }
    }
}
