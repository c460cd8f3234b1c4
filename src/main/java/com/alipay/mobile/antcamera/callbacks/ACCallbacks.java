package com.alipay.mobile.antcamera.callbacks;

import android.graphics.Point;
import android.graphics.Rect;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;

/**
 * All callbacks. Please implement it in your Activity/Fragment to get notify.
 */
public class ACCallbacks {

    /**
     * Receives the outcome of preparing the camera: either the processed configuration or an event
     * id with an error string.
     */
    public interface PrepareCallback {
        /**
         * Called when the camera is prepared.
         *
         * @param configure the processed configure
         */
        void onPrepared(AntCameraInfoWrapper configure);

        /**
         * Reports a preparation event instead of success; the error string may describe the
         * failure for that event id.
         */
        void onPrepareEvent(int evenId, String error);
    }

    public interface FocusCallback {
        /**
         * A callback when focus end
         *
         * @param success
         *            Indicates whether or not focus success
         * @param configure
         *            the processed configure
         */
        void onFocused(boolean success, AntCameraInfoWrapper configure);
    }

    /**
     * Touch gestures on the preview; the click point and zoom region are passed as given by the
     * caller.
     */
    public interface GestureCallback {
        /**
         * A callback when click event is triggered.
         *
         * @param point click point
         */
        void onClick(Point point);

        /**
         * A callback when zoom event is triggered.
         *
         * @param action zooming action
         * @param rect zooming region
         */
        void onZooming(int action, Rect rect);
    }

    /**
     * Delivers raw preview frame bytes together with the configuration that produced them, so the
     * layout of data follows that configuration's preview format and size.
     */
    public interface PreviewCallback {
        /**
         * A callback when camera's preview frame is arrived, you can go analyze
         * the camera data.
         *
         * @param data
         *            OriginPicData
         * @param configData
         *            configure
         */
        void onPreviewFrame(byte[] data, AntCameraInfoWrapper configData);
    }

    /**
     * Declares no methods, so implementing it adds no behaviour.
     */
    public interface PictureCallback {
    }

    public interface EventCallback {
        /**
         * A callback when an event happened.
         *
         * @param type
         *            eventType
         * @param error
         *            errorType
         */
        void onEvent(int type, String error);
    }
}
