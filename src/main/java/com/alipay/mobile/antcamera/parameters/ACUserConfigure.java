/*
 * Holds the camera settings a caller asks for, as a chainable builder. create() returns an
 * instance with defaults: back camera, continuous focus, a preview-only scene, 30 fps, a display
 * rotation of 90, sizes of -1 and unknown formats. Each setter writes one setting and returns the
 * same instance, so calls can be chained. Facing, scene mode, preview size, screen size and
 * display rotation have setters here. The other fields keep their defaults and are read through
 * getters. ParameterHelper reads these values when it configures the camera, and equals, hashCode
 * and toString work on the field values.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Point;

import java.util.Objects;

/**
 * please set the value before bind camera.
 */
public class ACUserConfigure {
    private CameraFace facing = CameraFace.Back;//default back
    private boolean useContinuousFocus = true; // is support continuous focus
    private SceneMode sceneMode =SceneMode.OnlyPreview;
    /**
     * ParameterHelper multiplies this by 1000 for Camera.Parameters.setPreviewFpsRange, so the
     * default of 30 requests the fixed range 30000 to 30000.
     */
    private int fps = 30;
    private boolean useSteadyFps = false; // is use steady fps

    /**
     * -1 means the preview size is unset. ParameterHelper divides width by height to get a target
     * aspect ratio, so an unset -1 x -1 gives a ratio of 1.0 and a target height of -1.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    private PreviewFormat previewFormat = PreviewFormat.Unknown;

    /**
     * No setter here writes these, so they keep -1. ParameterHelper's picture search then looks
     * for a ratio near 1.0 and the height closest to -1, which is the smallest supported height.
     */
    private int pictureWidth = -1;
    private int pictureHeight = -1;
    private PictureFormat pictureFormat = PictureFormat.Unknown;
    private boolean forceConvertFormat = false;//默认不转换

    private int displayRotation = 90;//默认竖屏
    /**
     * Stays null until setScreenSize is called. toString and Objects.hash both accept a null
     * value.
     */
    private Point screenSize;


    /**
     * front camera / back camera
     */
    public enum CameraFace { Front, Back }

    public enum SceneMode {
        OnlyPreview, // 只有预览
        ScanQRCode, // 二维码扫描
        PreviewForAR, // AR
        TakePhotos,// 拍照
        TakeVideos // 录像
    }

    public enum PreviewFormat{
        Unknown,
        Yuv420888,// android.graphics.ImageFormat#YUV_420_888
        NV21,// android.graphics.ImageFormat#NV21
        YV12// android.graphics.ImageFormat#YV12
    }

    public enum PictureFormat{
        Unknown,
        Jpeg,
        Png,
        WebP
    }

    /**
     * Private so that instances come only from create().
     */
    private ACUserConfigure(){}

    /**
     * Each call returns a new instance with fresh defaults, so two configurations never share
     * state.
     */
    public static ACUserConfigure create(){
        return new ACUserConfigure();
    }

    /**
     * 设置显示旋转
     * @param displayRotation 旋转角度
     * @return ACUserConfigure
     */
    public final ACUserConfigure setDisplayRotation(int displayRotation){
        this.displayRotation = displayRotation;
        return this;
    }

    /**
     * Values are stored unchecked. A height of 0 makes ParameterHelper's width/height ratio
     * infinite, or NaN when the width is also 0, so no size passes its ratio test.
     */
    public final ACUserConfigure setPreviewSize(int previewWidth, int previewHeight){
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        return this;
    }

    public final ACUserConfigure setScreenSize(Point screenSize){
        this.screenSize = screenSize;
        return this;
    }

    /**
     * 设置摄像头方向
     * @param facing CameraFace
     * @return ACUserConfigure
     */
    public final ACUserConfigure setFacing(CameraFace facing){
        this.facing = facing;
        return this;
    }

    /**
     * 设置场景
     * @param sceneMode SceneMode
     * @return ACUserConfigure
     */
    public final ACUserConfigure setSceneMode(SceneMode sceneMode){
        // The scene mode decides which focus and metering areas ParameterHelper sets, and whether
        // it applies the ScanQRCode zoom.
        this.sceneMode = sceneMode;
        return this;
    }

    public final CameraFace getFacing() {
        return facing;
    }

    public final boolean isUseContinuousFocus() {
        return useContinuousFocus;
    }

    public final SceneMode getSceneMode() {
        return sceneMode;
    }

    public final int getFps() {
        return fps;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ACUserConfigure that = (ACUserConfigure) o;
        return facing == that.facing && useContinuousFocus == that.useContinuousFocus
                && sceneMode == that.sceneMode && fps == that.fps && useSteadyFps == that.useSteadyFps
                && previewWidth == that.previewWidth && previewHeight == that.previewHeight
                && previewFormat == that.previewFormat && pictureWidth == that.pictureWidth
                && pictureHeight == that.pictureHeight && pictureFormat == that.pictureFormat
                && displayRotation == that.displayRotation;
    }

    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final int getPictureWidth() {
        return pictureWidth;
    }

    @Override
    public int hashCode() {
        return Objects.hash(facing, useContinuousFocus,
                sceneMode, fps, useSteadyFps, previewWidth, previewHeight, previewFormat,
                pictureWidth, pictureHeight, pictureFormat, forceConvertFormat,
                displayRotation, screenSize);
    }

    public final int getPictureHeight() {
        return pictureHeight;
    }

    public final int getDisplayRotation() {
        return displayRotation;
    }

    @Override
    public String toString() {
        return "ACUserConfigure{"
                + "facing=" + facing
                +", useContinuousFocus=" + useContinuousFocus
                +", sceneMode=" + sceneMode
                +", fps=" + fps
                +", useSteadyFps=" + useSteadyFps
                +", previewWidth=" + previewWidth
                +", previewHeight=" + previewHeight
                +", previewFormat=" + previewFormat
                +", pictureWidth=" + pictureWidth
                +", pictureHeight=" + pictureHeight
                +", pictureFormat=" + pictureFormat
                +", forceConvertFormat=" + forceConvertFormat
                +", displayRotation=" + displayRotation
                +", screenSize=" + screenSize
                + "}";
    }
}
