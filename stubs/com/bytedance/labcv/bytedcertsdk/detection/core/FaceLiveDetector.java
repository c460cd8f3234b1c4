// Stand-in for the Bytedance face-check SDK's liveness detector (camera + native engine). No
// engine or camera frames exist on this host, so a started detection never sees a live face: when
// the liveness timeout has run out it reports "not verified" to the screen (ResultCallback) with
// the timeout tip. Only a test's own call to setLivenessPassed(true) makes a detection pass; then
// it hands out a ticket and tells the screen the step is done (FaceStepCallback.onStepSkip), and
// the screen has the result checked online.
package com.bytedance.labcv.bytedcertsdk.detection.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.labcv.bytedcertsdk.callback.FaceStepCallback;
import com.bytedance.labcv.bytedcertsdk.detection.report.DetectionFailReasons;
import com.bytedance.labcv.bytedcertsdk.dialog.ResultCallback;
import com.bytedance.labcv.bytedcertsdk.manager.TicketManager;
import com.bytedance.labcv.bytedcertsdk.model.LiveInfo;

import java.util.UUID;

public class FaceLiveDetector {
    public static final int FAIL_TIMEOUT = 1;

    private static volatile boolean livenessPassed = false;

    /** Test hook: whether the next detections pass. */
    public static void setLivenessPassed(boolean passed) {
        livenessPassed = passed;
    }

    public interface FaceLiveDetectorCallback {
        void onPreviewChanged();
    }

    public int status;
    public volatile boolean paused;
    public int initErrorCode = 0;
    public final ErrorTips errorTips = new ErrorTips();

    private final Activity activity;
    private final FaceLiveDetectorCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LiveInfo liveInfo;
    private boolean cameraOpen;
    private boolean released;
    private Runnable pending;

    public FaceLiveDetector(Activity activity, FaceLiveDetectorCallback callback, GLSurfaceView surfaceView) {
        this.activity = activity;
        this.callback = callback;
    }

    public void prepare() {
        released = false;
    }

    public void reinit() {
        cancelPending();
        released = false;
        paused = false;
    }

    public int setLiveInfo(LiveInfo info) {
        if (info == null) {
            return -1;
        }
        liveInfo = info;
        return 0;
    }

    public int setParams(int[] types, float[] values) {
        if (types == null || values == null || types.length != values.length) {
            return -2;
        }
        return 0;
    }

    public void startCamera() {
        cameraOpen = true;
        callback.onPreviewChanged();
    }

    public void stopCamera() {
        cameraOpen = false;
    }

    public void release() {
        cancelPending();
        released = true;
    }

    /** Starts one detection; its end comes after the liveness timeout (at once when it passes). */
    public int startDetect() {
        if (released || liveInfo == null) {
            return -3;
        }
        cancelPending();
        final boolean passed = livenessPassed;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                if (paused || released) {
                    return;
                }
                if (passed) {
                    TicketManager.TicketManagerHolder.getInstance().ticket = UUID.randomUUID().toString();
                    if (activity instanceof FaceStepCallback) {
                        ((FaceStepCallback) activity).onStepSkip();
                    }
                } else {
                    DetectionFailReasons.current = "timeout";
                    if (activity instanceof ResultCallback) {
                        ((ResultCallback) activity).onResult(errorTips.getTitle(FAIL_TIMEOUT),
                                errorTips.getTip(FAIL_TIMEOUT), FAIL_TIMEOUT);
                    }
                }
            }
        };
        handler.postDelayed(pending, passed ? 0L : liveInfo.liveTimeout * 1000L);
        return 0;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    private void cancelPending() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** The words shown for a failed liveness step. */
    public static class ErrorTips {
        public String getTitle(int code) {
            return "检测失败";
        }

        public String getTip(int code) {
            if (code == FAIL_TIMEOUT) {
                return "检测超时，请正对屏幕重试";
            }
            return "未通过活体检测，请重试";
        }
    }
}
