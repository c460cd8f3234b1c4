// Stand-in for the mPaaS AntCamera SDK (not served): the latest preview size and frame rate, copied into
// each frame's CameraParams; and the timings of the frames in flight, kept by capture time (the last
// MAX_FRAMES of them) until their encode infos are taken.
package com.alipay.mobile.antcamera.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CameraParamStatistics {
    static final int MAX_FRAMES = 200;

    private static volatile int previewWidth;
    private static volatile int previewHeight;
    private static volatile int fps;

    private static final LinkedHashMap<Long, CameraParams> frames = new LinkedHashMap<Long, CameraParams>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, CameraParams> eldest) {
            return size() > MAX_FRAMES;
        }
    };

    public static void update(int width, int height, int framesPerSecond) {
        previewWidth = width;
        previewHeight = height;
        fps = framesPerSecond;
    }

    public static void fill(CameraParams params) {
        params.previewWidth = previewWidth;
        params.previewHeight = previewHeight;
        params.fps = fps;
    }

    /** The timings of the frame captured at key, registered now when it has none yet. */
    public static CameraParams obtain(long key) {
        synchronized (frames) {
            CameraParams params = frames.get(key);
            if (params == null) {
                params = new CameraParams();
                fill(params);
                params.timestamp = key;
                frames.put(key, params);
            }
            return params;
        }
    }

    /** The timings of the frame captured at key; null when it was never registered or already taken. */
    public static CameraParams find(long key) {
        synchronized (frames) {
            return frames.get(key);
        }
    }

    /**
     * The timings of the frames whose encode ended, one "captureTime:processCost:drawCost:encodeCost" per
     * frame joined by ';', and forgets them; "" when none ended.
     */
    public static String takeEncodeInfos() {
        StringBuilder sb = new StringBuilder();
        synchronized (frames) {
            Iterator<Map.Entry<Long, CameraParams>> it = frames.entrySet().iterator();
            while (it.hasNext()) {
                CameraParams p = it.next().getValue();
                if (!p.encoded) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(p.timestamp).append(':').append(p.processCost).append(':').append(p.drawCost)
                        .append(':').append(p.encodeCost);
                it.remove();
            }
        }
        return sb.toString();
    }
}
