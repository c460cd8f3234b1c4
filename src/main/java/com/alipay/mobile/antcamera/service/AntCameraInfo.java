package com.alipay.mobile.antcamera.service;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera info for preview frames, holding two alternating frame buffers.
 */
public final class AntCameraInfo implements Cloneable {

    /** width of preview frame. */
    public int width;

    /** height of preview frame. */
    public int height;

    /** image format of preview frame. */
    public int format;

    /** zoom of the camera. */
    public int zoom;

    /** exposure compensation of the camera. */
    public int exposureCompensation;

    /** supported preview sizes. */
    public List<Camera.Size> previewSizes;

    /** supported picture sizes. */
    public List<Camera.Size> pictureSizes;

    /** timestamp of the preview frame. */
    public long timestamp;

    /** focus mode of the camera. */
    public String focusMode;

    /** supported flash modes. */
    public List<String> flashModes;

    /** the opened camera. */
    public Camera camera;

    /**
     * internal buffers.
     */
    private byte[] bufferA;

    /**
     * internal buffers.
     */
    private byte[] bufferB;

    /**
     * index of current buffer.
     */
    private volatile int bufferIndex;

    /**
     * Every field starts at -1 or null, so a buffer can only be sized after width, height and
     * format are set.
     */
    public AntCameraInfo() {
        reset();
    }

    /**
     * Reset camera properties.
     */
    public final void reset() {
        camera = null;
        // Both buffers are cleared, so they are sized again after reset.
        bufferA = null;
        bufferB = null;
        width = -1;
        height = -1;
        format = -1;
        timestamp = -1;
        exposureCompensation = -1;
        zoom = -1;
        // Index 0 means the next call hands out bufferA.
        bufferIndex = 0;
    }

    /**
     * Switches to the other buffer, allocating it on first use.
     * @return the buffer, or null for an unknown buffer index
     */
    public final byte[] nextBuffer() {
        // The index is flipped before the buffer is chosen, so consecutive calls alternate A, B,
        // A, B.
        byte[] buffer = null;
        if (bufferIndex == 0) {
            bufferIndex = 1;
            buffer = bufferA;
            if (bufferA == null) {
                // Size is width * height * bits per pixel / 8; for example 640x480 NV21 at 12 bits
                // gives 460800 bytes. An existing buffer is reused as is, without checking its
                // size.
                bufferA = new byte[(width * height * ImageFormat.getBitsPerPixel(format)) >> 3];
                buffer = bufferA;
            }
        } else if (bufferIndex == 1) {
            bufferIndex = 0;
            buffer = bufferB;
            if (bufferB == null) {
                bufferB = new byte[(width * height * ImageFormat.getBitsPerPixel(format)) >> 3];
                buffer = bufferB;
            }
        }
        return buffer;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        AntCameraInfo clone = new AntCameraInfo();
        clone.width = width;
        clone.height = height;
        clone.format = format;

        clone.previewSizes = previewSizes;
        clone.zoom = zoom;
        clone.exposureCompensation = exposureCompensation;
        clone.pictureSizes = pictureSizes;
        clone.timestamp = timestamp;
        clone.focusMode = focusMode;
        clone.flashModes = flashModes;
        return clone;
    }
}
