/*
 * Estimates frame rate by counting Choreographer frame callbacks over windows just longer than
 * sampleIntervalMillis, storing the latest rate for getLiteProcessFps. enable and disable add and
 * remove the callback on the main thread, and the callback re-posts itself each frame until
 * removed.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.view.Choreographer;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.concurrent.TimeUnit;

public class FpsCollector {

    private static final String TAG = "AriverTraceDebug:" + FpsCollector.class.getSimpleName();

    private long lastFrameTimeMillis = 0L;

    private int frameCount = 0;

    /**
     * Reads 60 until the first window completes and keeps its last value after disable; volatile
     * so a reader on another thread sees the latest write.
     */
    private volatile int fps = 60;

    private int sampleIntervalMillis = 200;

    /**
     * The first frame only sets the baseline; later frames are counted, and once more than 200 ms
     * pass the rate is frameCount * 1000 / elapsed, truncated: 13 frames over 210 ms gives 61.
     * Frame callbacks fire once, hence the re-post.
     */
    Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {

            long currentFrameTimeMillis = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
            long timeElapsedMillis = 0;
            if (lastFrameTimeMillis > 0) {
                timeElapsedMillis = currentFrameTimeMillis - lastFrameTimeMillis;
                frameCount++;
                if (timeElapsedMillis > sampleIntervalMillis) {
                    double fpsMeasure = (double) (frameCount * 1000) / timeElapsedMillis;
                    fps = (int) fpsMeasure;
                    lastFrameTimeMillis = currentFrameTimeMillis;
                    frameCount = 0;
                }
            } else {
                lastFrameTimeMillis = currentFrameTimeMillis;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    Choreographer.getInstance().postFrameCallback(this);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e.toString());
                }
            }
        }
    };

    /**
     * Runs on the main thread because Choreographer.getInstance() returns the calling thread's
     * instance; clearing the baseline lets the next enable start a fresh window.
     */
    public void disable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                lastFrameTimeMillis = 0L;
                frameCount = 0;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }
                try {
                    Choreographer.getInstance().removeFrameCallback(frameCallback);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    public void enable() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return;
                }

                try {
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e.toString());
                }
            }
        });
    }

    public int getLiteProcessFps() {
        return fps;
    }
}
