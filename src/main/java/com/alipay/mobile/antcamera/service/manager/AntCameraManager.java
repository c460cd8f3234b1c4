/*
 * Drives one Android Camera from a single background HandlerThread. Public methods post message
 * codes to CameraHandler, which runs open, preview, focus, zoom, flash, reconnect and release one
 * at a time in queue order. The camera's error and preview-frame callbacks come back into this
 * class. CameraHandler keeps a state value and checks it in most messages first, logging and
 * dropping requests that don't fit. Opening, processing parameters and starting preview must run
 * in that order, and cameraInfo holds the open camera plus the negotiated preview values that are
 * wrapped and handed to callers. Preview frames use callback buffers that go back to the camera
 * after each frame.
 */
package com.alipay.mobile.antcamera.service.manager;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.callbacks.ACPictureCallbacks;
import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.opers.AntCameraInterface;
import com.alipay.mobile.antcamera.opers.AntCameraInterfaceImpl;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.parameters.ParameterHelper;
import com.alipay.mobile.antcamera.service.AntCameraInfo;
import com.alipay.mobile.antcamera.statistics.PerformStatistics;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraParamStatistics;
import com.alipay.mobile.antcamera.utils.CameraParams;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;
import com.alipay.mobile.antcamera.utils.StateBase;

import java.io.IOException;

/**
 * Serves as its own Camera.ErrorCallback and buffered Camera.PreviewCallback; processParams and
 * doStartPreview register it with the camera.
 */
public final class AntCameraManager implements Camera.ErrorCallback, Camera.PreviewCallback {
    private static final String TAG = "AntCameraManager";

    /**
     * Codes for Message.what, handled by CameraHandler.handleMessage. The values aren't
     * contiguous, and handleMessage also matches the literal codes 10 and 11, which have no
     * constant here.
     */
    private static final int MSG_OPEN_CAMERA = 0;
    private static final int MSG_RELEASE_CAMERA = 1;
    private static final int MSG_RECONNECT_CAMERA = 2;
    private static final int MSG_STOP_PREVIEW_AND_UNLOCK = 3;
    private static final int MSG_START_PREVIEW_ASYNC = 5;
    private static final int MSG_AUTO_FOCUS = 7;
    private static final int MSG_CANCEL_AUTO_FOCUS = 8;
    private static final int MSG_SET_DISPLAY_ORIENTATION = 9;
    private static final int MSG_TAKE_PICTURE_ASYNC = 16;
    private static final int MSG_DO_ZOOM_IN = 12;
    private static final int MSG_DO_ZOOM_OUT = 13;
    private static final int MSG_OPEN_FLASH_TORCH = 14;
    private static final int MSG_CLOSE_FLASH_TORCH = 15;
    private static final int MSG_ZOOM_TO_VALUE = 17;

    /**
     * Worker thread whose looper CameraHandler runs on. It is created and started in the
     * constructor, and release() quits it and clears this field.
     */
    private HandlerThread handlerThread;
    private CameraHandler handler;
    private AntCameraInterface cameraInterface;
    private ParameterHelper parameterHelper;
    private FpsCalculator fpsCalculator;
    /**
     * Set from outside through setStarted. onPreviewFrame feeds frames to yuvReader only while
     * both this and yuvReadEnabled are true.
     */
    private boolean started = false;
    /**
     * Count of delivered preview frames. Each frame pre-increments it, so the first frame gets
     * index 1.
     */
    long frameCount = 0L;
    YuvReaderUtil yuvReader;
    boolean yuvReadEnabled;


    /**
     * The holder and the texture are never cleared, because their setters ignore null. When both
     * are set, doStartPreview uses the holder.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private ACUserConfigure configure;
    private AntCameraInfo cameraInfo;
    private PerformStatistics performStatistics;
    /**
     * Records the last torch command the handler carried out, not the live camera mode (isTorchOn
     * reads that). doRelease resets it to false.
     */
    private boolean flashOn;
    private ACCallbacks.PrepareCallback prepareCallback;
    private ACCallbacks.PreviewCallback previewCallback;
    private ACCallbacks.EventCallback eventCallback;

    /**
     * Runs every camera operation on handlerThread, so only one runs at a time. Idle, Preparing,
     * Prepared, Running, Paused, Releasing, Released and Error are the values this handler sets,
     * and the checks in handleMessage decide which messages go ahead from each state.
     */
    private final class CameraHandler extends Handler {
        private StateBase.State state = StateBase.State.Idle;

        public CameraHandler(Looper looper) {
            super(looper);
        }

        /**
         * Finishes setup of a freshly opened or reconnected camera. It registers the error
         * callback, sets display orientation from the configured rotation and camera id, and
         * applies the user configuration through parameterHelper. Only after that does it copy the
         * negotiated preview size, format and supported sizes back into cameraInfo, so readers of
         * cameraInfo see what the camera actually accepted. It ends by queuing one callback buffer
         * and registering the buffered preview callback, so frames can flow once preview starts.
         */
        private void processParams() {
            LogCameraProxy.debug(TAG, "processParams");
            cameraInfo.camera.setErrorCallback(AntCameraManager.this);
            int displayOrientation = CameraUtils.getDisplayOrientation(configure.getDisplayRotation(), cameraInterface.getCameraId());
            CameraInterfaceUtils.setDisplayOrientation(cameraInfo.camera, displayOrientation);
            LogCameraProxy.debug(TAG, "processParams, orientation=" + displayOrientation);
            parameterHelper.applyConfigure(cameraInfo.camera, configure);
            cameraInfo.width = parameterHelper.getPreviewWidth();
            cameraInfo.height = parameterHelper.getPreviewHeight();
            cameraInfo.format = parameterHelper.getPreviewFormat();
            cameraInfo.previewSizes = parameterHelper.getSupportedPreviewSizes();
            cameraInfo.zoom = parameterHelper.getPictureWidth();
            cameraInfo.exposureCompensation = parameterHelper.getPictureHeight();
            cameraInfo.pictureSizes = parameterHelper.getSupportedPictureSizes();
            cameraInfo.focusMode = parameterHelper.getFocusMode();
            // Flash modes are read live from the camera parameters. If getParameters yields null,
            // flashModes is null rather than an empty list.
            Camera.Parameters flashParams = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            cameraInfo.flashModes = flashParams != null ? flashParams.getSupportedFlashModes() : null;
            CameraInterfaceUtils.addCallbackBuffer(cameraInfo.camera, cameraInfo.nextBuffer());
            CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, AntCameraManager.this);
            LogCameraProxy.debug(TAG, "processParams done");
        }

        /**
         * Opens the configured facing, then processes parameters, and reports the outcome to one
         * prepare callback. The argument is used when non-null, otherwise the manager-wide
         * prepareCallback, and when both are null nobody is told. A HardwareException from the
         * open gives event -1. Any other exception, including one from processParams, gives -6.
         * Both leave state at Error, which openCamera accepts again.
         */
        private void doOpen(ACCallbacks.PrepareCallback prepareCallback) {
            LogCameraProxy.debug(TAG, "openCamera, prepareCallback=" + prepareCallback);
            state = StateBase.State.Preparing;
            try {
                cameraInfo.camera = cameraInterface.openCamera(configure.getFacing());
                recordStep("Open Camera Finished, process params now!");

                LogCameraProxy.debug(TAG, "openCamera, mCameraInterface.openCamera finished, mCameraInfo.camera=" + cameraInfo.camera);
                processParams();
                recordStep("Process Params Finished");
                // State becomes Prepared only after parameters are applied, so
                // MSG_START_PREVIEW_ASYNC can't start preview on a half-configured camera.
                state = StateBase.State.Prepared;
                if (prepareCallback != null) {
                    prepareCallback.onPrepared(AntCameraInfoWrapper.wrap(cameraInfo));
                } else if(AntCameraManager.this.prepareCallback != null) {
                    AntCameraManager.this.prepareCallback.onPrepared(AntCameraInfoWrapper.wrap(cameraInfo));
                }
                LogCameraProxy.debug(TAG, "openCamera done");
            } catch (HardwareException e) {
                state = StateBase.State.Error;
                if (prepareCallback != null) {
                    prepareCallback.onPrepareEvent(-1, "Open camera failed, please check the permission!");
                } else if (AntCameraManager.this.prepareCallback != null) {
                    AntCameraManager.this.prepareCallback.onPrepareEvent(-1, "Open camera failed, please check the permission!");
                }
                LogCameraProxy.printStackTrace(TAG, e);
            } catch (Exception e) {
                state = StateBase.State.Error;
                if (prepareCallback != null) {
                    prepareCallback.onPrepareEvent(-6, "process parameters failed!");
                } else if(AntCameraManager.this.prepareCallback != null) {
                    AntCameraManager.this.prepareCallback.onPrepareEvent(-6, "process parameters failed!");
                }
                LogCameraProxy.printStackTrace(TAG, e);
            }
        }

        /**
         * Tears the camera down in a fixed order: detach the frame callback, stop preview, then
         * release. Each stage has its own try, so a failed stopPreview still lets release run. A
         * release failure is reported as event -2, but cameraInfo is reset anyway. State ends at
         * Released even when there was no camera, which makes a second release message a logged
         * no-op.
         */
        private void doRelease() {
            LogCameraProxy.debug(TAG, "releaseCamera");
            state = StateBase.State.Releasing;
            if (cameraInfo.camera != null) {
                try {
                    // Detaching the callback before stopPreview keeps onPreviewFrame from running
                    // against a camera that is being released.
                    CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, (Camera.PreviewCallback) null);
                    cameraInfo.camera.stopPreview();
                } catch (Exception e) {
                    LogCameraProxy.printStackTrace(TAG, e);
                }

                try {
                    cameraInterface.releaseCamera(cameraInfo.camera);
                } catch (Exception e) {
                    LogCameraProxy.printStackTrace(TAG, e);
                    if (eventCallback != null) {
                        eventCallback.onEvent(-2 ,"Close Camera Failed!");
                    }
                }
                cameraInfo.reset();
                flashOn = false;
            }
            state = StateBase.State.Released;
            LogCameraProxy.debug(TAG, "releaseCamera finished");
        }

        /**
         * Binds the preview target and starts preview. A failing bind is only logged, and having
         * no target gives event -3, yet startPreview is still tried. A fresh buffer is queued
         * before the callback is re-registered. State moves to Running only when startPreview
         * returns normally, and a failure gives event -3 and leaves the state unchanged. Nothing
         * happens when no camera is open.
         */
        private void doStartPreview() {
            recordStep("Before StartPreview");
            if (cameraInfo.camera != null) {
                if (surfaceHolder != null) {
                    try {
                        cameraInfo.camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        LogCameraProxy.printStackTrace(TAG, e);
                    }
                } else if (surfaceTexture != null) {
                    try {
                        cameraInfo.camera.setPreviewTexture(surfaceTexture);
                    } catch (IOException e) {
                        LogCameraProxy.printStackTrace(TAG, e);
                    }
                } else {
                    if (eventCallback != null) {
                        eventCallback.onEvent(-3 ,"Has not set surface or texture before start preview");
                    }
                    LogCameraProxy.warn(TAG, "has not set surface or texture before start preview");
                }

                try {
                    CameraInterfaceUtils.addCallbackBuffer(cameraInfo.camera, cameraInfo.nextBuffer());
                    CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, AntCameraManager.this);
                    cameraInfo.camera.startPreview();
                    state = StateBase.State.Running;
                } catch (Exception e) {
                    LogCameraProxy.printStackTrace(TAG, e);
                    if (eventCallback != null) {
                        eventCallback.onEvent(-3 ,"StartPreview Failed!");
                    }
                }
                recordStep("StartPreview Finished");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_OPEN_CAMERA: {
                        // The ACUserConfigure sent by openCamera replaces the stored configure. A
                        // null obj would make the getFacing() call in the next line throw, and the
                        // outer catch would then swallow the message.
                        configure = (ACUserConfigure) msg.obj;
                        recordStep("Open " + configure.getFacing() + " Camera");
                        LogCameraProxy.info(TAG, "handleMessage, OPEN, mConfigure=" + configure);
                        // Opening is refused while a camera is in use or being prepared. It is
                        // allowed from Idle, Error, Releasing or Released, so a caller switching
                        // cameras must queue a release first, as switchCamera does.
                        if (state == StateBase.State.Running || state == StateBase.State.Prepared
                                || state == StateBase.State.Preparing || state == StateBase.State.Paused) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }

                        ACCallbacks.PrepareCallback prepareCallback = null;
                        if (msg.obj != null && msg.obj instanceof ACCallbacks.PrepareCallback) {
                            prepareCallback = (ACCallbacks.PrepareCallback) msg.obj;
                        }
                        doOpen(prepareCallback);
                        LogCameraProxy.info(TAG, "handleMessage, OPEN finished, mCameraInfo.camera=" + cameraInfo.camera);
                        break;
                    }
                    case MSG_RELEASE_CAMERA: {
                        LogCameraProxy.info(TAG, "handleMessage, RELEASE");
                        if (state == StateBase.State.Releasing || state == StateBase.State.Released) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        doRelease();
                        LogCameraProxy.info(TAG, "handleMessage, RELEASE finished");
                        break;
                    }
                    // Only valid after MSG_STOP_PREVIEW_AND_UNLOCK has paused the camera. It
                    // relocks through reconnect, then re-applies parameters and restarts preview,
                    // which brings the state back to Running on success. An IOException from
                    // reconnect leaves the state at Paused.
                    case MSG_RECONNECT_CAMERA: {
                        LogCameraProxy.info(TAG, "handleMessage, RECONNECT");
                        if (state != StateBase.State.Paused) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        if (cameraInfo.camera != null) {
                            try {
                                cameraInfo.camera.reconnect();
                                processParams();
                                doStartPreview();
                            } catch (IOException e) {
                                LogCameraProxy.printStackTrace(TAG, e);
                            }
                        }
                        LogCameraProxy.info(TAG, "handleMessage, RECONNECT finished");
                        break;
                    }
                    // Stops frames and preview, then unlocks the camera. Paused is set only if all
                    // three calls succeed, so a failure leaves the state at Running.
                    case MSG_STOP_PREVIEW_AND_UNLOCK: {
                        LogCameraProxy.info(TAG, "handleMessage, STOP_PREVIEW_AND_UNLOCK");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        if (cameraInfo.camera != null) {
                            try {
                                CameraInterfaceUtils.setPreviewCallbackWithBuffer(cameraInfo.camera, (Camera.PreviewCallback) null);
                                cameraInfo.camera.stopPreview();
                                cameraInfo.camera.unlock();
                                state = StateBase.State.Paused;
                            } catch (Exception e) {
                                LogCameraProxy.printStackTrace(TAG, e);
                            }
                        }
                        LogCameraProxy.info(TAG, "handleMessage, STOP_PREVIEW_AND_UNLOCK finished");
                        break;
                    }
                    case MSG_START_PREVIEW_ASYNC: {
                        LogCameraProxy.info(TAG, "handleMessage, START_PREVIEW_ASYNC");
                        // A start request outside Prepared is dropped silently. Because messages
                        // run in order, one posted right after openCamera is checked only after
                        // the open has finished.
                        if (state == StateBase.State.Prepared) {
                            doStartPreview();
                        }
                        LogCameraProxy.info(TAG, "handleMessage, START_PREVIEW_ASYNC finished");
                        break;
                    }
                    case 11: {
                        // only the state is checked here
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        break;
                    }
                    case 10: {
                        // only the state is checked here
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        break;
                    }
                    // The FocusCallback comes in obj and is called on every focus result, with no
                    // null check. In a continuous focus mode, a result also posts a cancel through
                    // cancelAutoFocus, which the handler carries out later.
                    case MSG_AUTO_FOCUS: {
                        LogCameraProxy.info(TAG, "handleMessage, AUTO_FOCUS");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        final ACCallbacks.FocusCallback focusCallback = (ACCallbacks.FocusCallback) msg.obj;
                        if (cameraInfo.camera != null) {
                            cameraInfo.camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    focusCallback.onFocused(success, AntCameraInfoWrapper.wrap(cameraInfo));

                                    if(parameterHelper.getFocusMode().equals("continuous-picture") ||
                                            parameterHelper.getFocusMode().equals("continuous-video"))
                                        cancelAutoFocus();
                                }
                            });
                        }
                        LogCameraProxy.info(TAG, "handleMessage, AUTO_FOCUS finished");
                        break;
                    }
                    case MSG_CANCEL_AUTO_FOCUS: {
                        LogCameraProxy.info(TAG, "handleMessage, CANCEL_AUTO_FOCUS");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        if (cameraInfo.camera != null) {
                            cameraInfo.camera.cancelAutoFocus();
                        }
                        LogCameraProxy.info(TAG, "handleMessage, CANCEL_AUTO_FOCUS finished");
                        break;
                    }
                    // The display rotation comes in arg1 and is turned into a camera orientation
                    // for the current camera id, as processParams does with the configured
                    // rotation. It is applied only while Running.
                    case MSG_SET_DISPLAY_ORIENTATION: {
                        LogCameraProxy.info(TAG, "handleMessage, SET_DISPLAY_ORIENTATION");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        if (cameraInfo.camera != null) {
                            int displayOrientation = CameraUtils.getDisplayOrientation(msg.arg1, cameraInterface.getCameraId());
                            CameraInterfaceUtils.setDisplayOrientation(cameraInfo.camera, displayOrientation);
                            LogCameraProxy.error(TAG, "Open Camera, orientation=" + displayOrientation);
                        }

                        LogCameraProxy.info(TAG, "handleMessage, SET_DISPLAY_ORIENTATION finished");
                        break;
                    }

                    case MSG_TAKE_PICTURE_ASYNC: {
                        LogCameraProxy.info(TAG, "handleMessage, TAKE_PICTURE_ASYNC");

                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        ACPictureCallbacks pictureCallbacks = (ACPictureCallbacks) msg.obj;
                        takePicture(pictureCallbacks);

                        LogCameraProxy.info(TAG, "handleMessage, TAKE_PICTURE_ASYNC finished");
                        break;
                    }

                    // Zoom in and zoom out differ only in the step code passed to
                    // ParameterHelper.zoomByStep: 2 here, 1 for zoom out. That method decides what
                    // each code does.
                    case MSG_DO_ZOOM_IN: {
                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_IN");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        if (cameraInfo.camera != null) {
                            int step = 2;
                            parameterHelper.zoomByStep(cameraInfo.camera, step);
                        }

                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_IN finished");
                        break;
                    }

                    case MSG_DO_ZOOM_OUT: {
                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_OUT");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }
                        if (cameraInfo.camera != null) {
                            int step = 1;
                            parameterHelper.zoomByStep(cameraInfo.camera, step);
                        }

                        LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_OUT finished");
                        break;
                    }
                    case MSG_OPEN_FLASH_TORCH: {
                        LogCameraProxy.info(TAG, "handleMessage, OPEN_FLASH_TORCH, mCameraInfo.camera=" + cameraInfo.camera);

                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }

                        // flashOn is set only when a camera exists. A request dropped by the state
                        // check leaves it unchanged.
                        if (cameraInfo.camera != null) {
                            parameterHelper.openFlash(cameraInfo.camera);
                            flashOn = true;
                        }
                        LogCameraProxy.info(TAG, "handleMessage, OPEN_FLASH_TORCH finished");
                        break;
                    }
                    case MSG_CLOSE_FLASH_TORCH: {
                        LogCameraProxy.info(TAG, "handleMessage, CLOSE_FLASH_TORCH");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }

                        if (cameraInfo.camera != null) {
                            parameterHelper.closeFlash(cameraInfo.camera);
                            flashOn = false;
                        }
                        LogCameraProxy.info(TAG, "handleMessage, CLOSE_FLASH_TORCH finished");
                        break;
                    }
                    // The target zoom comes in arg1 and is passed unchanged to
                    // ParameterHelper.zoomToValue, which handles its range.
                    case MSG_ZOOM_TO_VALUE: {
                        LogCameraProxy.info(TAG, "handleMessage, ZOOM_TO_VALUE");
                        if (state != StateBase.State.Running) {
                            LogCameraProxy.error(TAG, "State Error, mState=" + state);
                            break;
                        }

                        if (cameraInfo.camera != null) {
                            int value = msg.arg1;
                            parameterHelper.zoomToValue(cameraInfo.camera, value);
                        }
                        LogCameraProxy.info(TAG, "handleMessage, ZOOM_TO_VALUE finished");
                        break;
                    }
                    default:
                        break;
                }
            } catch (Throwable e) {
                LogCameraProxy.printStackTrace(TAG, e);
            }
        }
    }

    /**
     * Starts the background thread before building the handler, because getLooper needs a started
     * thread. Helpers and the YUV reader are created at once, so a manager is usable right after
     * construction and owns a live thread until release().
     */
    public AntCameraManager() {
        handlerThread = new HandlerThread("AntCamMgr", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new CameraHandler(handlerThread.getLooper());
        cameraInterface = new AntCameraInterfaceImpl();
        parameterHelper = new ParameterHelper();
        fpsCalculator = new FpsCalculator();
        cameraInfo = new AntCameraInfo();
        performStatistics = PerformStatistics.getInstance();
        yuvReader = new YuvReaderUtil();
        yuvReader.openReader();
    }

    /**
     * Null is ignored, so a previously set texture stays in place. The new value takes effect at
     * the next doStartPreview.
     */
    public void setSurfaceTexture(final SurfaceTexture surface) {
        LogCameraProxy.info(TAG, "setSurfaceTexture, texture=" + surface);
        if (surface == null)
            return;

        this.surfaceTexture = surface;
    }

    public void setSurfaceHolder(final SurfaceHolder surface) {
        LogCameraProxy.info(TAG, "setSurfaceHolder, holder=" + surface);
        if (surface == null)
            return;

        this.surfaceHolder = surface;
    }

    public void setEventCallback(final ACCallbacks.EventCallback callback) {
        this.eventCallback = callback;
    }

    /**
     * Posts a focus request only if parameterHelper reports autofocus support. Otherwise the
     * callback is never called.
     */
    public void autoFocus(final ACCallbacks.FocusCallback callback) {
        LogCameraProxy.info(TAG, "autoFocus, callback=" + callback);
        if (parameterHelper.isAutoFocus()) {
            Message msg = handler.obtainMessage(MSG_AUTO_FOCUS, -1, -1, callback);
            handler.sendMessage(msg);
        }
    }

    public void setPrepareCallback(final ACCallbacks.PrepareCallback prepareCallback) {
        this.prepareCallback = prepareCallback;
    }

    public void setPreviewCallback(final ACCallbacks.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Stores the configure on the caller's thread, then posts it. switchCamera later reads the
     * stored value to flip the facing.
     */
    public void openCamera(final ACUserConfigure configure) {
        LogCameraProxy.info(TAG, "openCamera, configure=" + configure);
        this.configure = configure;
        handler.sendMessage(handler.obtainMessage(MSG_OPEN_CAMERA, -1, -1, configure));
    }

    public void recordStep(final String tag) {
        performStatistics.recordCamera(tag);
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean getStarted() {
        return started;
    }

    public ACUserConfigure getConfigure() {
        return configure;
    }

    /**
     * Queues release, open and start-preview in that order. The single looper runs them in
     * sequence, so the open sees the Released state and the start sees Prepared. The facing is
     * flipped on the caller's thread before the release runs. For example, Back becomes Front, and
     * any other facing value stays unchanged. With needSwitch false the same camera is simply
     * reopened.
     */
    public void switchCamera(boolean needSwitch) {
        LogCameraProxy.info(TAG, "switchCamera, needSwitch=" + needSwitch);
        releaseCamera();
        if (needSwitch) {
            ACUserConfigure.CameraFace currentFacing = configure.getFacing();
            if (currentFacing == ACUserConfigure.CameraFace.Back) {
                configure.setFacing(ACUserConfigure.CameraFace.Front);
            } else if (currentFacing == ACUserConfigure.CameraFace.Front) {
                configure.setFacing(ACUserConfigure.CameraFace.Back);
            }
        }
        openCamera(configure);
        startPreviewAsync();
    }

    public void releaseCamera() {
        LogCameraProxy.info(TAG, "releaseCamera");
        handler.sendEmptyMessage(MSG_RELEASE_CAMERA);
    }

    /**
     * Quits the worker looper with quitSafely, so messages already due still run and later posts
     * are not delivered. It does not release the camera, so call releaseCamera first.
     */
    public void release() {
        LogCameraProxy.info(TAG, "release");
        if(handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    public void startPreviewAsync() {
        LogCameraProxy.info(TAG, "startPreviewAsync");
        handler.sendEmptyMessage(MSG_START_PREVIEW_ASYNC);
    }

    /**
     * Posted only when parameterHelper reports autofocus support, the same condition autoFocus
     * uses.
     */
    public void cancelAutoFocus() {
        LogCameraProxy.info(TAG, "cancelAutoFocus");
        if(parameterHelper.isAutoFocus()) {
            handler.sendEmptyMessage(MSG_CANCEL_AUTO_FOCUS);
        }
    }

    public void openFlash() {
        LogCameraProxy.info(TAG, "openFlash");
        handler.sendEmptyMessage(MSG_OPEN_FLASH_TORCH);
    }

    public void closeFlash() {
        LogCameraProxy.info(TAG, "closeFlash");
        handler.sendEmptyMessage(MSG_CLOSE_FLASH_TORCH);
    }

    public boolean isFlashOn(){
        return flashOn;
    }

    public void zoomOut() {
        LogCameraProxy.info(TAG, "zoomOut");
        handler.sendEmptyMessage(MSG_DO_ZOOM_OUT);
    }

    public void zoomIn() {
        LogCameraProxy.info(TAG, "zoomIn");
        handler.sendEmptyMessage(MSG_DO_ZOOM_IN);
    }

    /**
     * Reads the zoom live from the camera on the caller's thread. It returns -1 when no camera is
     * open, when parameters are unavailable or when reading them throws.
     */
    public int getZoom() {
        try {
            if (cameraInfo.camera == null) return -1;
            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            if (parameters == null) {
                return -1;
            }
            return parameters.getZoom();
        } catch (Exception e) {
            LogCameraProxy.printStackTrace(TAG, e);
        }
        return -1;
    }

    public Camera getCamera() {
        return cameraInfo.camera;
    }


    public int getPreviewWidth() {
        return cameraInfo.width;
    }

    public int getPreviewHeight() {
        return cameraInfo.height;
    }

    /**
     * Server death is handled by reopening the same camera through switchCamera(false): release,
     * open, start preview. Eviction gives event -7. Unknown errors and any other code give event
     * -100.
     */
    @Override
    public void onError(int error, Camera camera) {
        switch (error) {
            case Camera.CAMERA_ERROR_SERVER_DIED: {
                LogCameraProxy.warn(TAG, "Camera.CAMERA_ERROR_SERVER_DIED, try restart camera!");
                switchCamera(false);
                break;
            }
            case Camera.CAMERA_ERROR_EVICTED: {
                LogCameraProxy.warn(TAG, "Camera.CAMERA_ERROR_EVICTED");
                if (eventCallback != null) {
                    eventCallback.onEvent(-7, "Camera occupied by others!");
                }
                break;
            }
            case Camera.CAMERA_ERROR_UNKNOWN:
            default: {
                LogCameraProxy.warn(TAG, "Camera.CAMERA_ERROR_UNKNOWN");
                if (eventCallback != null) {
                    eventCallback.onEvent(-100, "Camera unknown error!");
                }
                break;
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if(yuvReadEnabled && started) {
            yuvReader.readFrame(data);
        }

        CameraParams params = new CameraParams();
        CameraParamStatistics.fill(params);
        params.timestamp = System.currentTimeMillis();
        params.frameIndex = ++frameCount;
        // cameraInfo.timestamp is updated before the preview callback runs, so a wrapper built for
        // this frame carries this frame's time.
        cameraInfo.timestamp = params.timestamp;
        fpsCalculator.count();
        fpsCalculator.print(TAG, "[FpsCal]AntCameraManager.onPreviewFrame");
        try {
            if (previewCallback != null) {
                LogCameraProxy.warn(TAG, "Camera.CAMERA_ERROR_EVICTED  onPreviewFrame data [1] " + data[1]);
                previewCallback.onPreviewFrame(data, AntCameraInfoWrapper.wrap(cameraInfo));
            }
        } finally {
            CameraInterfaceUtils.addCallbackBuffer(camera, data);
        }
    }

    /**
     * Passes Camera.takePicture a shutter callback with an empty body and three picture callbacks,
     * which the camera calls in raw, postview and JPEG order. Each one acts only when the matching
     * field of callbacks is non-null. Nothing is done when no camera is open.
     */
    private void takePicture(final ACPictureCallbacks callbacks) {
        if(cameraInfo.camera != null) {
            cameraInfo.camera.takePicture(
                    new Camera.ShutterCallback() {
                        @Override
                        public void onShutter() {

                        }
                    },
                    new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            if(callbacks.rawCallback != null) {
                                AntCameraInfoWrapper.wrap(cameraInfo);
                            }
                        }
                    }, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            if(callbacks.postviewCallback != null) {
                                AntCameraInfoWrapper.wrap(cameraInfo);
                            }
                        }
                    }, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            if(callbacks.jpegCallback != null) {
                                AntCameraInfoWrapper.wrap(cameraInfo);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Reads the flash mode live on the caller's thread, unlike isFlashOn, which reports the last
     * torch command. It returns true for either FLASH_MODE_ON or FLASH_MODE_TORCH, and false when
     * no camera is open, when parameters are unavailable or when reading them throws.
     */
    public boolean isTorchOn() {
        try {
            if (cameraInfo.camera == null) return false;
            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            if (parameters == null) {
                return false;
            }
            String flashMode = parameters.getFlashMode();
            return Camera.Parameters.FLASH_MODE_ON.equals(flashMode) || Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        } catch (Exception e) {
            LogCameraProxy.printStackTrace(TAG, e);
        }
        return false;
    }
}
