// Stand-in for the mPaaS AntCamera SDK (not served): turns touches on a camera preview into a tap point
// (focus) or a zoom step; the view receives them through ACCallbacks.GestureCallback.
package com.alipay.mobile.antcamera.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alipay.mobile.antcamera.callbacks.ACCallbacks;

public class AntGestureHelper {

    /** Pinch closing: zoom out one step. */
    public static final int ZOOM_OUT = 1;
    /** Pinch opening: zoom in one step. */
    public static final int ZOOM_IN = 2;

    private static final float STEP = 0.1f;

    private final View view;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private float pendingScale = 1f;

    public AntGestureHelper(final View view) {
        this.view = view;
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (view instanceof ACCallbacks.GestureCallback) {
                    ((ACCallbacks.GestureCallback) view).onClick(new Point((int) e.getX(), (int) e.getY()));
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                pendingScale *= detector.getScaleFactor();
                if (pendingScale > 1f + STEP) {
                    pendingScale = 1f;
                    zoom(ZOOM_IN, detector);
                } else if (pendingScale < 1f - STEP) {
                    pendingScale = 1f;
                    zoom(ZOOM_OUT, detector);
                }
                return true;
            }
        });
    }

    private void zoom(int type, ScaleGestureDetector detector) {
        if (view instanceof ACCallbacks.GestureCallback) {
            int half = (int) (detector.getCurrentSpan() / 2);
            int x = (int) detector.getFocusX();
            int y = (int) detector.getFocusY();
            ((ACCallbacks.GestureCallback) view).onZooming(type, new Rect(x - half, y - half, x + half, y + half));
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            tapDetector.onTouchEvent(event);
        }
        return true;
    }
}
