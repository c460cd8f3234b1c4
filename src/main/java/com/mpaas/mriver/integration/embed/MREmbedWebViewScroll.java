/*
 * Filters touch events for mini embedded web views so that horizontal drags reach the web view and
 * vertical drags do not. EmbedLayout feeds every event to a GestureDetector, and the listener
 * decides from the first scroll of each gesture whether the movement is mostly horizontal. onDown
 * resets that decision for each new touch. Events reach the children only when the detector
 * reports them handled. Once a gesture proves vertical, the children get one ACTION_CANCEL and
 * later moves return false.
 */
package com.mpaas.mriver.integration.embed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Touch handling for mini embedded web views.
 */

public class MREmbedWebViewScroll {

    public static class EmbedLayout extends FrameLayout {
        /**
         * Ensures at most one ACTION_CANCEL per gesture; it is reset on ACTION_DOWN.
         */
        boolean cancelSent;
        private WebViewGuestureListener gestureListener = new WebViewGuestureListener();
        private GestureDetector gestureDetector = new GestureDetector(gestureListener);

        public EmbedLayout(Context context) {
            super(context);
            cancelSent = false;
        }

        /**
         * Passes an event to the children only when the detector consumed it. DOWN and UP always
         * return true, so the layout keeps receiving the gesture. MOVE returns true while the
         * gesture is horizontal; otherwise it returns false after sending one cancel.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                super.dispatchTouchEvent(event);
            }
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    cancelSent = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (gestureListener != null && gestureListener.isHorizontal()) {
                        return true;
                    }
                    if (!cancelSent) {
                        // send a single cancel event to the children for this gesture
                        MotionEvent aCancelGesture = MotionEvent.obtain(event);
                        aCancelGesture.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(aCancelGesture);
                        cancelSent = true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                    return true;
            }
            return false;
        }

    }


    private static class WebViewGuestureListener implements GestureDetector.OnGestureListener {
        private boolean horizontalScroll;
        private boolean directionDecided;

        private WebViewGuestureListener() {
            horizontalScroll = false;
            directionDecided = false;
        }

        /**
         * True only after the first scroll of the current gesture found |distanceX| > |distanceY|.
         * Ties count as vertical; for example, distanceX 5 and distanceY 5 give false.
         */
        public boolean isHorizontal() {
            return directionDecided && horizontalScroll;
        }

        /**
         * Runs on each ACTION_DOWN. Returning true makes the detector report the DOWN as handled,
         * so the children receive it.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            directionDecided = false;
            horizontalScroll = false;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        /**
         * Returning true lets the UP event of a plain tap reach the children.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // decide the direction only once per gesture; onDown resets it
            if (!directionDecided) {
                // Only the first scroll step of a gesture is used; for example, distanceX -8 and
                // distanceY 3 make the gesture horizontal.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    horizontalScroll = true;
                }
                directionDecided = true;
            }

            // A true result lets EmbedLayout forward this move to the web view.
            return directionDecided && horizontalScroll;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        /**
         * Always returns false, so a fling is never reported as handled.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
