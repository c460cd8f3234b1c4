// Stand-in for the mPaaS AntCamera SDK (not served): frames-per-second counter over one-second windows.
package com.alipay.mobile.antcamera.utils;

import android.os.SystemClock;

public class FpsCalculator {

    private long windowStart = -1;
    private int frames;
    private int fps;
    private long total;

    public void count() {
        long now = SystemClock.elapsedRealtime();
        if (windowStart < 0) {
            windowStart = now;
        }
        frames++;
        total++;
        if (now - windowStart >= 1000) {
            fps = (int) (frames * 1000L / (now - windowStart));
            frames = 0;
            windowStart = now;
        }
    }

    /** Frames per second over the last complete window. */
    public int getFps() {
        return fps;
    }

    /** Frames counted since this counter was made. */
    public long getTotalCount() {
        return total;
    }

    /** Logs the rate once per window. */
    public void print(String tag, String prefix) {
        if (frames == 0) {
            LogCameraProxy.debug(tag, prefix + " fps=" + fps);
        }
    }
}
