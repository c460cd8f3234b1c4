// Stand-in for Huawei HMS ScanKit's camera scan view (com.huawei.hms.hmsscankit.RemoteView). The camera
// and the scan engine are a device and are not here: the view keeps its settings, its started state
// and the torch switch, and hands on whatever results or errors are delivered to it.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private final Rect boundingBox;
    private final int format;
    private final boolean returnBitmap;
    private OnResultCallback resultCallback;
    private OnErrorCallback errorCallback;
    private boolean started;
    private boolean lightOn;
    private boolean resumed;

    private RemoteView(Builder builder) {
        super(builder.context);
        this.boundingBox = builder.boundingBox;
        this.format = builder.format;
        this.returnBitmap = builder.returnBitmap;
    }

    public void onCreate(Bundle savedInstanceState) {
        started = false;
    }

    public void onStart() {
        started = true;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        lightOn = false;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setOnErrorCallback(OnErrorCallback callback) {
        this.errorCallback = callback;
    }

    /** The torch goes with the camera: it only lights while scanning. */
    public void switchLight() {
        lightOn = started && !lightOn;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public int getFormat() {
        return format;
    }

    public boolean isReturnBitmap() {
        return returnBitmap;
    }

    /** Delivers decoded codes as the engine would, while scanning. */
    public boolean deliverResult(HmsScan[] result) {
        if (!started || resultCallback == null) {
            return false;
        }
        resultCallback.onResult(result);
        return true;
    }

    /** Delivers an engine error code (1: no camera permission). */
    public void deliverError(int errorCode) {
        if (errorCallback != null) {
            errorCallback.onError(errorCode);
        }
    }

    public static class Builder {
        private Context context;
        private Rect boundingBox;
        private int format;
        private boolean returnBitmap;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format, int... otherFormats) {
            this.format = format;
            return this;
        }

        public Builder enableReturnBitmap() {
            this.returnBitmap = true;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(this);
        }
    }
}
