/*
 * Applies an ACUserConfigure to an open android.hardware.Camera and keeps what the camera ended up
 * with. applyConfigure runs six steps in order: zoom, focus mode, focus and metering areas,
 * preview size, picture size and fps. Each step has its own try, so a failure is logged and the
 * next step still runs. Each step reads Camera.Parameters, changes them and writes them back
 * through CameraInterfaceUtils. The zoom range found in the first step is used by the ScanQRCode
 * branch and by zoomToValue and zoomByStep, so applyConfigure must run before any zooming. The
 * static flash helpers use none of this state.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.antcamera.exceptions.ParameterException;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ParameterHelper {
    /**
     * Stored by applyConfigure and passed on to each selection step.
     */
    private ACUserConfigure configure;

    // for focus
    private String focusMode;
    /**
     * False for the infinity, fixed and EDOF focus modes and true for any other mode, as
     * isFocusModeAdjustable decides.
     */
    private boolean autoFocus;
    private List<String> supportedFocusModes;

    // for zoom
    private boolean zoomSupported;
    private boolean smoothZoomSupported;
    /**
     * The zoom index this class believes is set. selectZoomMode, the ScanQRCode branch and
     * zoomByStep update it, but zoomToValue does not.
     */
    private int currentZoom;
    /**
     * Taken from the camera's zoom at setup rather than from 0, so a clamp never goes below the
     * level the camera started at.
     */
    private int minZoom;
    private int maxZoom;
    private int zoomStep;
    /**
     * Starts at 0. zoomByStep stores the first direction it sees and leaves it unchanged after
     * that. applyZoom compares it with each request to decide whether to stop a running smooth
     * zoom.
     */
    private int zoomDirection;

    // for preview
    private int previewWidth;
    private int previewHeight;
    /**
     * An android.graphics.ImageFormat constant, as returned by Camera.Parameters.getPreviewFormat.
     */
    private int previewFormat;
    private List<Camera.Size> supportedPreviewSizes;

    // for picture
    private int pictureWidth;
    private int pictureHeight;
    private List<Camera.Size> supportedPictureSizes;

    // record parameters
    private String flattenedParams;

    /**
     * flatten() joins key=value pairs with ';', so splitting on ';' logs one parameter per line.
     * The flattened text is also kept in flattenedParams. Null parameters are skipped without any
     * output.
     */
    private void logParameters(String prefix, Camera.Parameters params) {
        if (params == null) {
            return;
        }
        flattenedParams = params.flatten();
        String[] pieces = flattenedParams.split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(prefix + "\n");
        for (String p : pieces) {
            builder.append(p + "\n");
        }
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), builder.toString());
    }

    /**
     * With no areas only the prefix is logged; otherwise each area's rect and weight are appended.
     */
    private static void logFocusAreas(String prefix, List<Camera.Area> areas) {
        if (areas == null || areas.isEmpty()) {
            LogCameraProxy.info(ParameterHelper.class.getSimpleName(), prefix);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Camera.Area area : areas) {
            builder.append("[Area: rect=" + area.rect + ", weight=" + area.weight + "], ");
        }
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), prefix + builder.toString());
    }

    /**
     * A mode counts as adjustable unless it is one of the three fixed-lens modes.
     */
    private static boolean isFocusModeAdjustable(String focusMode) {
        return (!focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF));
    }

    /**
     * Prefers smooth zoom. If the requested direction differs from the stored zoomDirection, any
     * running smooth zoom is stopped before startSmoothZoom. Otherwise, if plain zoom is
     * supported, the value is written at once. If neither kind is supported, nothing happens.
     * Every exception is logged and swallowed, so callers never see a failed zoom.
     */
    private void applyZoom(Camera camera, int direction, int value) {
        try {
            if (camera == null) {
                throw new RuntimeException("Camera is null!");
            }

            Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
            if (params == null) {
                throw new ParameterException();
            }

            if (smoothZoomSupported) {
                if (zoomDirection != direction){
                    camera.stopSmoothZoom();
                }

                camera.setZoomChangeListener(new Camera.OnZoomChangeListener() {
                    @Override
                    public final void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
                        // do nothing
                    }
                });
                camera.startSmoothZoom(value);
            } else if (zoomSupported) {
                // Without smooth zoom it applies the requested value directly.
                params.setZoom(value);
                CameraInterfaceUtils.setParameters(camera, params);
            }
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
    }

    /**
     * 选择比例接近且高度最接近配置的预览尺寸。
     *
     * @param camera 相机对象
     * @param configure 用户配置
     * @throws ParameterException
     */
    private void selectPreviewSize(Camera camera, ACUserConfigure configure) throws ParameterException {
        // Chooses the preview size in two passes over the supported list, then reads back the size
        // from the parameters.
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        supportedPreviewSizes = params.getSupportedPreviewSizes();
        if (supportedPreviewSizes == null) {
            throw new ParameterException();
        }

        Camera.Size targetSize = null;
        // 比例
        double targetRatio = (double) configure.getPreviewWidth() / configure.getPreviewHeight();
        double minDiff = Double.MAX_VALUE;
        // 寻找宽高比接近配置尺寸的
        for (Camera.Size size : supportedPreviewSizes) {
            double currentRatio = (double) size.width /  (double) size.height;
            // 误差小于0.1
            if (Math.abs(currentRatio - targetRatio) < 0.1) {
                // 误差比较小的时候，选高度最接近配置的
                if (Math.abs(configure.getPreviewHeight() - size.height) < minDiff) {
                    targetSize = size;
                    minDiff = Math.abs(configure.getPreviewHeight() - size.height);
                }
            }
        }

        // 如果没找到合适的尺寸，则直接选择高度最接近配置的
        if (targetSize == null) {
            for (Camera.Size size : supportedPreviewSizes) {
                if (Math.abs(configure.getPreviewHeight() - size.height) <= minDiff) {
                    targetSize = size;
                    minDiff = Math.abs(configure.getPreviewHeight() - size.height);
                }
            }
        }

        // targetSize can only be null here when the supported list is empty.
        if (targetSize == null) {
            throw new ParameterException();
        } else {
            // A failed write is only logged. params is the local copy already changed, so the
            // fields below still hold the chosen size.
            try {
                params.setPreviewSize(targetSize.width,targetSize.height);
                CameraInterfaceUtils.setParameters(camera, params);
            } catch (Throwable e) {
                LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "selectPreviewSize, set " + targetSize.width
                        + "x" + targetSize.height + " failed!!");
            }
        }

        Camera.Size size = params.getPreviewSize();
        // 此时，size获取的是相机的size，已跟横竖屏无关。
        previewWidth = size.width;
        previewHeight = size.height;
        previewFormat = params.getPreviewFormat();
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "selectPreviewSize, finally size is " + previewWidth + "x" + previewHeight
                + ", preview format=" + previewFormat);

    }

    /**
     * Reads the zoom support flags and range that applyZoom, zoomByStep and zoomToValue rely on.
     */
    private void selectZoomMode(Camera camera) throws ParameterException {
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        zoomSupported = params.isZoomSupported();
        smoothZoomSupported = params.isSmoothZoomSupported();

        currentZoom = params.getZoom();
        // The lower bound is the camera's current zoom, not 0.
        minZoom = currentZoom;
        maxZoom = params.getMaxZoom();
        // Rounds half up: a range of 0 to 60 gives 0.6 + 0.5 = 1.1, a step of 1, and a smaller
        // range still steps by at least 1.
        zoomStep = Math.max(1, (int)(((maxZoom - minZoom) / 100.0f)+0.5f));
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(),
                "selectZoomMode, support=(" + zoomSupported + ", " + smoothZoomSupported
                        + "), mCurrentZoom=" + currentZoom
                        + ", zoom range=(" + minZoom + "-" + maxZoom + ")"
                        + ", interval=" + zoomStep);
    }

    /**
     * Closing flash
     * @param camera
     * @throws ParameterException
     */
    private static void closeFlashTorch(Camera camera) throws ParameterException {
        // Sets FLASH_MODE_OFF without checking the supported modes. A null camera or null
        // parameters throw to the caller, while a failed write is only logged.
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "closeFlashTorch");

        if (camera == null) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "closeFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "closeFlashTorch, parameters is null!!");
            throw new ParameterException();
        }

        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        try {
            CameraInterfaceUtils.setParameters(camera, params);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "closeFlashTorch done");
    }

    /**
     * Setting off flash
     * @param camera
     */
    public static void closeFlash(Camera camera) {
        // Catches every Exception from closeFlashTorch, including the RuntimeException for a null
        // camera, so callers get no failure signal.
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "closeFlash");
        try {
            closeFlashTorch(camera);
        } catch (ParameterException e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
    }

    /**
     * Opening flash
     * @param camera
     * @throws ParameterException
     */
    private static void openFlashTorch(Camera camera) throws ParameterException {
        // Chooses a flash mode to turn the light on and writes it. When the camera reports no
        // flash modes, TORCH is set anyway.
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "openFlashTorch");

        if (camera == null) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "openFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }

        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "openFlashTorch, parameters is null!!");
            throw new ParameterException();
        }

        List<String> flashModes = params.getSupportedFlashModes();
        if (flashModes == null || flashModes.size() <= 0) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "openFlashTorch, supportedFlashModes is null, force set FLASH_MODE_TORCH");
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            // Preference order is TORCH, then ON, then AUTO. If none of them is listed, the flash
            // mode is left as it was, but the parameters are still written.
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "openFlashTorch, FLASH_MODE_TORCH");
            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "openFlashTorch, FLASH_MODE_ON");
            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "openFlashTorch, FLASH_MODE_AUTO");
            }
        }

        try {
            CameraInterfaceUtils.setParameters(camera, params);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "openFlashTorch done");
    }

    /**
     * Setting on flash
     * @param camera
     */
    public static void openFlash(Camera camera) {
        // Swallows and logs every Exception, as closeFlash does.
        try {
            openFlashTorch(camera);
        } catch (ParameterException e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
    }

    /**
     * 设置拍照模式输出的图片尺寸，选择比例接近且高度最接近配置的尺寸
     *
     * @param camera
     *            Camera
     * @param configure
     *            用户配置
     */
    private void selectPictureSize(Camera camera, ACUserConfigure configure)  throws ParameterException {
        // Uses the same two-pass choice as selectPreviewSize: the closest height among sizes
        // within 0.1 of the target ratio, else the closest height overall, with ties going to the
        // later size.
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        // 所有支持的拍照尺寸
        supportedPictureSizes = params.getSupportedPictureSizes();
        if (supportedPictureSizes == null) {
            throw new ParameterException();
        }

        Camera.Size targetSize = null;
        // With the default unset -1 x -1 the target ratio is 1.0, so only near-square sizes pass
        // the first pass. The height closest to -1 is the smallest height.
        double targetRatio = (double) configure.getPictureWidth() / (double) configure.getPictureHeight();
        double minDiff = Double.MAX_VALUE;

        // Try to find a size that matches the aspect ratio and has the closest height
        for (Camera.Size size : supportedPictureSizes) {
            if (Math.abs((double) size.width / (double) size.height - targetRatio) < 0.1) {
                // 误差比较小的时候，选高度最接近配置的
                if (Math.abs(configure.getPictureHeight() - size.height) < minDiff) {
                    targetSize = size;
                    minDiff = Math.abs(configure.getPictureHeight() - size.height);
                }
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (targetSize == null) {
            for (Camera.Size size : supportedPictureSizes) {
                if (Math.abs(configure.getPictureHeight() - size.height) <= minDiff) {
                    targetSize = size;
                    minDiff = Math.abs(configure.getPictureHeight() - size.height);
                }
            }
        }
        if (targetSize == null) {
            throw new ParameterException();
        }
        // As with the preview size, a failed write is logged and the local params still report the
        // chosen size.
        try {
            params.setPictureSize(targetSize.width,targetSize.height);
            CameraInterfaceUtils.setParameters(camera, params);
        } catch (Throwable e) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "selectPictureSize, set " + targetSize.width
                    + "x" + targetSize.height + " failed!!");
        }
        Camera.Size size = params.getPictureSize();
        pictureWidth = size.width;
        pictureHeight = size.height;
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "selectPictureSize, finally size is " + pictureWidth + "x" + pictureHeight);

    }

    /**
     * Sets focus and metering areas by scene mode. For ScanQRCode it also zooms in partway.
     */
    private void selectFocusAreaAndMetering(Camera camera, ACUserConfigure configure) throws ParameterException {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        int maxNumFocusAreas = params.getMaxNumFocusAreas();
        int maxNumMeteringAreas = params.getMaxNumMeteringAreas();
        List<Camera.Area> oldFocusAreas = params.getFocusAreas();
        List<Camera.Area> oldMeteringAreas = params.getMeteringAreas();
        logFocusAreas("selectFocusAreaAndMetering, focusAreas=", oldFocusAreas);
        logFocusAreas("selectFocusAreaAndMetering, meteringAreas=", oldMeteringAreas);

        switch (configure.getSceneMode()) {
            case ScanQRCode:
                // Area coordinates run from -1000 to 1000 across the frame, so this rect covers
                // the middle 40% of each side. The same single area, with weight 800, is used for
                // both focus and metering, when the camera allows at least one area of each kind.
                Rect centralRech = new Rect(-400, -400, 400, 400);
                Camera.Area centerArea = new Camera.Area(centralRech, 800);
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(centerArea);
                if (maxNumFocusAreas > 0) {
                    params.setFocusAreas(areas);
                }
                if (maxNumMeteringAreas > 0) {
                    params.setMeteringAreas(areas);
                }

                // Skipped when the range is empty or selectZoomMode failed, which leaves min and
                // max at 0. Example: min 0 and max 60 give (60 * 0.3) + 0 = 18.
                if (minZoom >= 0 && maxZoom >= 0 && minZoom < maxZoom) {
                    currentZoom = (int)((maxZoom - minZoom) * 0.3f + minZoom);
                    params.setZoom(currentZoom);
                    LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "selectFocusAreaAndMetering, in ScanQRCode, set zoom to " + currentZoom);
                }

                break;
            case PreviewForAR:
            case TakePhotos:
            case TakeVideos:
            case OnlyPreview:
            default:
                // Other scenes meter over the whole frame with weight 600 and leave the focus
                // areas as the camera had them.
                Rect defaultRect = new Rect(-1000, -1000, 1000, 1000);
                Camera.Area defaultCenterArea = new Camera.Area(defaultRect, 600);
                List<Camera.Area> defaultCenterAreas = new ArrayList<Camera.Area>();
                defaultCenterAreas.add(defaultCenterArea);
                if (maxNumMeteringAreas > 0) {
                    params.setMeteringAreas(defaultCenterAreas);
                }

                break;
        }

        // This write is not wrapped, so a failure here throws to applyConfigure, which logs it.
        CameraInterfaceUtils.setParameters(camera, params);
        List<Camera.Area> targetFocusAreas = params.getFocusAreas();
        List<Camera.Area> targetMeteringAreas = params.getMeteringAreas();
        logFocusAreas("selectFocusAreaAndMetering Finished, focusAreas=", targetFocusAreas);
        logFocusAreas("selectFocusAreaAndMetering Finished, meteringAreas=", targetMeteringAreas);
    }

    /**
     * Tries focus modes in priority order. CONTINUOUS_VIDEO and CONTINUOUS_PICTURE come first,
     * only when continuous focus is on, followed by AUTO and then MACRO. The first supported mode
     * whose write succeeds is kept.
     */
    private void selectFocusMode(Camera camera, ACUserConfigure configure) throws ParameterException {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        Iterable<String> modesToTry;
        List<String> focusModeList = new LinkedList<String>();
        if (configure.isUseContinuousFocus()) {
            // 连续对焦，视频给更高优先级
            focusModeList.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            focusModeList.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        focusModeList.add(Camera.Parameters.FOCUS_MODE_AUTO);
        focusModeList.add(Camera.Parameters.FOCUS_MODE_MACRO);

        modesToTry = focusModeList;

        for (String mode: modesToTry) {
            // Skips modes that CameraUtils.isSupported rejects for the camera's supported list.
            if (!CameraUtils.isSupported(mode, params.getSupportedFocusModes())) {
                continue;
            }

            params.setFocusMode(mode);
            try {
                CameraInterfaceUtils.setParameters(camera, params);
            } catch (Throwable e) {
                LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "selectFocusMode, set " + mode + " failed!!");
                // On a failed write the local params still hold that mode until the next supported
                // candidate replaces it.
                continue;
            }
            break;
        }

        // Read from the local params, so this is the last mode written into them. If no candidate
        // was supported, it is the camera's own mode.
        focusMode = params.getFocusMode();
        supportedFocusModes = params.getSupportedFocusModes();
        autoFocus = isFocusModeAdjustable(focusMode);
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "selectFocusMode, finally, focus mode is " + focusMode);
    }

    /**
     * Requests a fixed preview fps range. The supported ranges are only logged and do not affect
     * the request.
     */
    private static void selectFpsRange(Camera camera, ACUserConfigure configure) throws ParameterException {
        if (camera == null || configure == null) {
            throw new RuntimeException("Camera or configure is null!");
        }

        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }
        List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();

        // 打印支持的范围
        if (fpsRanges != null) {
            for (int[] range: fpsRanges) {
                LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "selectFpsRange, supported fps is (" + range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + " ~ "
                    + range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] + ")");
            }
        }

        // Both ends equal fps * 1000, because setPreviewFpsRange takes frames per second scaled by
        // 1000. For example, 30 becomes (30000, 30000).
        int minFps = configure.getFps() * 1000;
        int maxFps = configure.getFps() * 1000;
        try {
            params.setPreviewFpsRange(minFps, maxFps);
            CameraInterfaceUtils.setParameters(camera, params);
        } catch (Throwable e) {
            LogCameraProxy.warn(ParameterHelper.class.getSimpleName(), "selectFpsRange, set (" + minFps + ", " + maxFps + ") failed!!");
        }

        int[] range = new int[2];
        // Reads the local params, so after a failed write this logs the requested range.
        params.getPreviewFpsRange(range);
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "selectFpsRange, current Fps is (" +
            range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + " ~ " + range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] + ")");
    }

    /**
     * Clamps the value into [minZoom, maxZoom]; with a range of 0 to 60, a request of 75 becomes
     * 60. It passes the stored zoomDirection, so applyZoom never stops a running smooth zoom on
     * this path.
     */
    public final void zoomToValue(Camera camera, int value) {
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "doZoomToValue, val=" + value);
        value = value < minZoom ? minZoom : value;
        value = value > maxZoom ? maxZoom : value;
        applyZoom(camera, zoomDirection, value);
    }

    /**
     * Direction 1 moves in by zoomStep and direction 2 moves out, each clamped to the range. Any
     * other value re-applies currentZoom. Example: current 18, step 1 and direction 1 give 19.
     */
    public final void zoomByStep(Camera camera, int direction) {
        LogCameraProxy.info(ParameterHelper.class.getSimpleName(), "doZoomToValue, direction=" + direction);
        if (zoomDirection == 0) {
            zoomDirection = direction;
        }
        int zoomTo = currentZoom;

        // 1: zoom in, 2: zoom out
        if (direction == 1) {
            zoomTo += zoomStep;
            if (zoomTo > maxZoom) {
                zoomTo = maxZoom;
            }
        } else if (direction == 2) {
            zoomTo -= zoomStep;
            if (zoomTo < minZoom) {
                zoomTo = minZoom;
            }
        }
        // Updated before applyZoom, and it is not rolled back if the zoom fails.
        currentZoom = zoomTo;
        applyZoom(camera, direction, zoomTo);
    }

    /**
     * selectZoomMode must run before selectFocusAreaAndMetering, because the ScanQRCode zoom uses
     * the minZoom and maxZoom found here. If it fails, both stay 0 and that zoom is skipped.
     */
    public final void applyConfigure(Camera camera, ACUserConfigure configure) {
        this.configure = configure;
        try {
            selectZoomMode(camera);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        try {
            selectFocusMode(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        try {
            selectFocusAreaAndMetering(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        try {
            selectPreviewSize(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        try {
            selectPictureSize(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        try{
            selectFpsRange(camera, this.configure);
        } catch (Exception e) {
            LogCameraProxy.error(ParameterHelper.class.getSimpleName(), e);
        }
        // Logs the parameters as the camera reports them after all steps; nothing is logged if
        // they come back null.
        logParameters("processParams finished", CameraInterfaceUtils.getParameters(camera));
    }

    public final boolean isAutoFocus() {
        return autoFocus;
    }

    /**
     * The camera-side size from selectPreviewSize. It stays 0 if that step failed before reading
     * the size back.
     */
    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final int getPreviewFormat() {
        return previewFormat;
    }

    /**
     * Null until applyConfigure has run selectPreviewSize.
     */
    public final List<Camera.Size> getSupportedPreviewSizes() {
        return supportedPreviewSizes;
    }

    public final List<Camera.Size> getSupportedPictureSizes() {
        return supportedPictureSizes;
    }

    public final List<String> getSupportedFocusModes() { return supportedFocusModes; }

    public final int getPictureWidth() {
        return pictureWidth;
    }

    public final int getPictureHeight() {
        return pictureHeight;
    }

    public final String getFocusMode() {
        return focusMode;
    }
}
