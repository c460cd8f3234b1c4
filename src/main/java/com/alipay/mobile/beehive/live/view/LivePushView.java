/*
 * Wraps a camera view from MultimediaVideoService in a FrameLayout so one screen can preview the
 * camera and push a live stream to a URL. The setters store settings, and initCameraView reads
 * them when start or startPreview first builds the camera view; mute and beauty can also change a
 * view that already exists. The record listener built in each constructor turns the camera view's
 * callbacks into LIVE_STATE events and ILiveErrorListener calls. start and onPrepared share
 * cameraReady and pendingStart under lock, so recording begins in whichever of the two runs last.
 * setPushUrl must run before recording starts, because startLiveRecord and resume hand streamId
 * and pushUrl to the camera view.
 */
package com.alipay.mobile.beehive.live.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.util.H5Utils;

public class LivePushView extends FrameLayout {
    private static String logTag = "LivePushView";

    /**
     * Receives each LIVE_STATE produced by the record listener; each event is dropped while no
     * listener is set.
     */
    public interface IStateChangedListener {
        void onStateChanged(LIVE_STATE state);
    }

    public interface INetStatusListener {
    }

    /**
     * onError calls exactly one of these methods for each response code; codes its switch does not
     * list go to onUnknownError.
     */
    public interface ILiveErrorListener {
        void onNetworkError();

        void onCameraError();

        void onStorageError();

        void onRecorderError();

        void onPermissionError();

        void onUnknownError();
    }

    /**
     * The constants carry codes 0 to 9 in declaration order, and Unknown carries
     * Integer.MAX_VALUE.
     */
    public static enum LIVE_STATE {
        STATE_RETRY_START(0),
        STATE_RETRY_END(1),
        STATE_NET_CONGESTION_START(2),
        STATE_NET_CONGESTION_END(3),
        STATE_START(4),
        STATE_FINISH(5),
        STATE_CANCEL(6),
        STATE_CAMERA_OPEN(7),
        STATE_MIC_OPEN(8),
        STATE_PREPARED(9),
        Unknown(2147483647);

        private int code;

        LIVE_STATE(int code) {
            this.code = code;
        }
    }

    private Context context;
    private Camera camera;
    /**
     * Passed unchanged to createCameraView; it stays null unless the (Context, Object) constructor
     * is used.
     */
    private Object owner;
    /**
     * setPushUrl creates a new value on every call, and it is sent to the camera view together
     * with pushUrl whenever recording starts or resumes.
     */
    private String streamId;
    private String pushUrl;
    /**
     * Read only when the camera view is built: 0 selects landscape video, and any other value
     * turns landscape off.
     */
    private int orientation;
    private boolean mute = false;
    /**
     * Copied into VideoRecordParams only when the camera view is built, so a change after start
     * applies only after stop and a new start.
     */
    private int resolution;
    private boolean autoFocus = true;
    /**
     * Built lazily by initCameraView and null until the first start or startPreview, which is why
     * most methods check it first.
     */
    private SightCameraView cameraView;
    private SightCameraView.OnRecordListener recordListener;
    private IStateChangedListener stateListener;
    private ILiveErrorListener errorListener;
    /**
     * Cleared by stop, so the next start or startPreview builds a new camera view.
     */
    private boolean initialized = false;
    /**
     * cameraReady and pendingStart are read and written together under lock by start and
     * onPrepared, so a start that comes before the camera is prepared is not lost.
     */
    private boolean cameraReady = false;
    private boolean pendingStart = false;
    private Object lock = new Object();
    // Camera.CameraInfo facing: 0 = back, 1 = front
    private int cameraFacing;
    /**
     * 0 is off and 1 is torch; only toggleTorch changes it.
     */
    private int torchMode;
    /**
     * Kept even while no camera view exists, so initCameraView can apply it to the next view.
     */
    private int beautyValue;

    /**
     * Defaults are the front camera (cameraFacing 1), torch off and beauty 60, and the listener
     * passed to the camera view is built here.
     */
    public LivePushView(Context context) {
        super(context);
        this.cameraFacing = 1;
        this.torchMode = 0;
        this.beautyValue = 60;
        this.recordListener = new SightCameraView.OnRecordListener() {

            // Each camera view callback is forwarded as one LIVE_STATE, or as one error method in
            // onError.
            public void onFinish(APVideoRecordRsp rsp) {
                if (LivePushView.this.stateListener != null) {
                    LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_FINISH);
                }

            }

            public void onCancel() {
                if (LivePushView.this.stateListener != null) {
                    LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_CANCEL);
                }

            }

            public void onError(APVideoRecordRsp rsp) {
                LogUtils.error(LivePushView.logTag, "onError, code=" + rsp.mRspCode);
                // Codes 1 to 6 all map to onCameraError; unlisted codes such as 7 or 101 fall
                // through to onUnknownError.
                switch (rsp.mRspCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (LivePushView.this.errorListener != null) {
                            LivePushView.this.errorListener.onCameraError();
                        }
                        break;
                    case 8:
                        if (LivePushView.this.errorListener != null) {
                            LivePushView.this.errorListener.onPermissionError();
                        }
                        break;
                    case 100:
                        if (LivePushView.this.errorListener != null) {
                            LivePushView.this.errorListener.onNetworkError();
                        }
                        break;
                    case 200:
                        if (LivePushView.this.errorListener != null) {
                            LivePushView.this.errorListener.onStorageError();
                        }
                        break;
                    case 300:
                        if (LivePushView.this.errorListener != null) {
                            LivePushView.this.errorListener.onRecorderError();
                        }
                        break;
                    default:
                        if (LivePushView.this.errorListener != null) {
                            LivePushView.this.errorListener.onUnknownError();
                        }
                }

            }

            public void onPrepared(APVideoRecordRsp rsp) {
                LogUtils.info(LivePushView.logTag, "Camera onPrepared");
                // Keeps the prepared Camera for toggleTorch, and reads the camera's real facing
                // from its id, which replaces whatever setCameraFacing stored.
                LivePushView.this.camera = rsp.mCamera;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(LivePushView.this.cameraView.getCameraId(), cameraInfo);
                LivePushView.this.cameraFacing = cameraInfo.facing;
                // If start ran before the camera was ready, it left pendingStart set, so recording
                // starts here inside the lock, before STATE_PREPARED is reported.
                synchronized (LivePushView.this.lock) {
                    LivePushView.this.cameraReady = true;
                    if (LivePushView.this.pendingStart) {
                        LivePushView.this.startLiveRecord();
                    }
                }
                if (LivePushView.this.stateListener != null) {
                    LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_PREPARED);
                }
            }

            public void onStart() {
                if (LivePushView.this.stateListener != null) {
                    LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_START);
                }
            }

            public void onInfo(int code, Bundle extra) {
                LogUtils.info(LivePushView.logTag, "owner，onInfo code " + code + " extra " + extra);
                // Only codes 7001, 7002, 7101, 7102, 7201 and 7202 become state events; every
                // other code is only logged.
                if (code == 7001) {
                    if (LivePushView.this.stateListener != null) {
                        LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_START);
                    }
                } else if (code == 7002) {
                    if (LivePushView.this.stateListener != null) {
                        LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_END);
                    }
                } else if (code == 7101) {
                    LogUtils.error(LivePushView.logTag, "network congestion start~~~~~~~~~~");
                    if (LivePushView.this.stateListener != null) {
                        LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_START);
                    }
                } else if (code == 7102) {
                    LogUtils.error(LivePushView.logTag, "network congestion end~~~~~~~~~~");
                    if (LivePushView.this.stateListener != null) {
                        LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_END);
                    }
                } else if (code == 7201) {
                    LogUtils.error(LivePushView.logTag, "network congestion end~~~~~~~~~~");
                    if (LivePushView.this.stateListener != null) {
                        LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_CAMERA_OPEN);
                    }
                } else if (code == 7202) {
                    LogUtils.error(LivePushView.logTag, "network congestion end~~~~~~~~~~");
                    if (LivePushView.this.stateListener != null) {
                        LivePushView.this.stateListener.onStateChanged(LIVE_STATE.STATE_MIC_OPEN);
                    }
                }

            }
        };
        this.context = context;
    }

    /**
     * Same defaults and same listener behaviour as the one-argument constructor; Android uses this
     * form when the view is inflated from XML.
     */
    public LivePushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.cameraFacing = 1;
        this.torchMode = 0;
        this.beautyValue = 60;

        this.recordListener = new SightCameraView.OnRecordListener() {
            @Override
            public void onFinish(APVideoRecordRsp rsp) {
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_FINISH);
                }
            }

            @Override
            public void onCancel() {
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_CANCEL);
                }
            }

            @Override
            public void onError(APVideoRecordRsp rsp) {
                LogUtils.error(logTag, "onError, code=" + rsp.mRspCode);
                switch (rsp.mRspCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (errorListener != null) {
                            errorListener.onCameraError();
                        }
                        break;
                    case 8:
                        if (errorListener != null) {
                            errorListener.onPermissionError();
                        }
                        break;
                    case 100:
                        if (errorListener != null) {
                            errorListener.onNetworkError();
                        }
                        break;
                    case 200:
                        if (errorListener != null) {
                            errorListener.onStorageError();
                        }
                        break;
                    case 300:
                        if (errorListener != null) {
                            errorListener.onRecorderError();
                        }
                        break;
                    default:
                        if (errorListener != null) {
                            errorListener.onUnknownError();
                        }
                }
            }

            @Override
            public void onPrepared(APVideoRecordRsp rsp) {
                LogUtils.info(logTag, "Camera onPrepared");
                camera = rsp.mCamera;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraView.getCameraId(), cameraInfo);
                cameraFacing = cameraInfo.facing;
                synchronized (lock) {
                    cameraReady = true;
                    if (pendingStart) {
                        startLiveRecord();
                    }
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_PREPARED);
                }
            }

            @Override
            public void onStart() {
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_START);
                }
            }

            @Override
            public void onInfo(int code, Bundle extra) {
                LogUtils.info(logTag, "owner，onInfo code " + code + " extra " + extra);
                if (code == 7001) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_START);
                    }
                } else if (code == 7002) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_END);
                    }
                } else if (code == 7101) {
                    LogUtils.error(logTag, "network congestion start~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_START);
                    }
                } else if (code == 7102) {
                    LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_END);
                    }
                } else if (code == 7201) {
                    LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_CAMERA_OPEN);
                    }
                } else if (code == 7202) {
                    LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_MIC_OPEN);
                    }
                }
            }
        };
        this.context = context;
    }

    /**
     * Same defaults and listener behaviour as the other constructors, plus a default style
     * attribute.
     */
    public LivePushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.cameraFacing = 1;
        this.torchMode = 0;
        this.beautyValue = 60;
        this.recordListener = new SightCameraView.OnRecordListener() {

            @Override
            public void onFinish(APVideoRecordRsp rsp) {
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_FINISH);
                }
            }

            @Override
            public void onCancel() {
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_CANCEL);
                }
            }

            @Override
            public void onError(APVideoRecordRsp rsp) {
                LogUtils.error(logTag, "onError, code=" + rsp.mRspCode);
                switch (rsp.mRspCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (errorListener != null) {
                            errorListener.onCameraError();
                        }
                        break;
                    case 8:
                        if (errorListener != null) {
                            errorListener.onPermissionError();
                        }
                        break;
                    case 100:
                        if (errorListener != null) {
                            errorListener.onNetworkError();
                        }
                        break;
                    case 200:
                        if (errorListener != null) {
                            errorListener.onStorageError();
                        }
                        break;
                    case 300:
                        if (errorListener != null) {
                            errorListener.onRecorderError();
                        }
                        break;
                    default:
                        if (errorListener != null) {
                            errorListener.onUnknownError();
                        }
                }
            }

            @Override
            public void onPrepared(APVideoRecordRsp rsp) {
                LogUtils.info(logTag, "Camera onPrepared");
                camera = rsp.mCamera;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraView.getCameraId(), cameraInfo);
                cameraFacing = cameraInfo.facing;
                synchronized (lock) {
                    cameraReady = true;
                    if (pendingStart) {
                        startLiveRecord();
                    }
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_PREPARED);
                }
            }

            @Override
            public void onStart() {
                if (stateListener != null) {
                    stateListener.onStateChanged(LIVE_STATE.STATE_START);
                }
            }

            @Override
            public void onInfo(int code, Bundle extra) {
                LogUtils.info(logTag, "owner，onInfo code " + code + " extra " + extra);
                if (code == 7001) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_START);
                    }
                } else if (code == 7002) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_RETRY_END);
                    }
                } else if (code == 7101) {
                    LogUtils.error(logTag, "network congestion start~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_START);
                    }
                } else if (code == 7102) {
                    LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_NET_CONGESTION_END);
                    }
                } else if (code == 7201) {
                    LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_CAMERA_OPEN);
                    }
                } else if (code == 7202) {
                    LogUtils.error(logTag, "network congestion end~~~~~~~~~~");
                    if (stateListener != null) {
                        stateListener.onStateChanged(LIVE_STATE.STATE_MIC_OPEN);
                    }
                }
            }
        };
        this.context = context;
    }

    /**
     * Delegates to the one-argument constructor, then keeps the owner that initCameraView passes
     * to createCameraView.
     */
    public LivePushView(Context context, Object owner) {
        this(context);
        this.context = context;
        this.owner = owner;
    }

    /**
     * Read only in initCameraView, so it applies to the next camera view that is built.
     */
    public void setAutoFocus(boolean auto) {
        this.autoFocus = auto;
    }

    public void setCameraEnable(boolean enable) {
    }

    /**
     * Facing 0 stores 1 (front) and facing 1 stores 0 (back), while other values keep the current
     * facing; initCameraView and toggleTorch read the stored value.
     */
    public void setCameraFacing(int facing) {
        if (facing == 0) {
            this.cameraFacing = 1;
        } else if (facing == 1) {
            this.cameraFacing = 0;
        }

    }

    public void setLiveResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * cameraView must already exist. switchMute toggles, so the XOR guard calls it only when the
     * requested value differs: false to true toggles once, and true to true does nothing.
     */
    public void setMute(boolean mute) {
        if (this.mute ^ mute) {       //两个不同则返回true
            this.cameraView.switchMute();
            this.mute = mute;
        }

    }

    public void setLiveOrientation(int orientation) {
        LogUtils.debug(logTag, "setLiveOrientation, orientation=" + orientation);
        this.orientation = orientation;
    }

    public void setOnStateChangedListener(IStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setOnLiveErrorListener(ILiveErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnNetStatusListener(INetStatusListener listener) {
    }

    /**
     * The new streamId is the current time in milliseconds written as a decimal string, so two
     * calls in the same millisecond give the same id.
     */
    public void setPushUrl(String pushUrl) {
        this.streamId = System.currentTimeMillis() + "";
        this.pushUrl = pushUrl;
    }

    public void pause() {
        if (this.cameraView != null) {
            this.cameraView.pauseLiveRecord();
        }

    }

    /**
     * Sends the same streamId and pushUrl again before retrying, so a stream resumed after pause
     * keeps its id unless setPushUrl ran in between.
     */
    public void resume() {
        if (this.cameraView != null) {
            this.cameraView.setLive(this.streamId, this.pushUrl);
            this.cameraView.retryLiveRecord();
        }

    }

    /**
     * Builds the camera view on first use, then either records now or, while the camera is not yet
     * prepared, leaves pendingStart set for onPrepared.
     */
    public void start() {
        if (!this.initialized) {
            this.initCameraView();
        }

        synchronized (this.lock) {
            if (this.cameraReady) {
                this.pendingStart = false;
            } else {
                this.pendingStart = true;
            }
        }

        // Read after the lock is released; the branch above has just set it for this call.
        if (!this.pendingStart) {
            this.startLiveRecord();
        }

    }

    /**
     * Shows the camera without pushing, and clearing pendingStart stops a later onPrepared from
     * starting a record that an earlier start asked for.
     */
    public void startPreview() {
        if (!this.initialized) {
            this.initCameraView();
        }

        this.pendingStart = false;
    }

    /**
     * Acts only when a camera view exists; the view stays attached, but clearing initialized makes
     * the next start or startPreview replace it.
     */
    public void stop() {
        if (this.cameraView != null) {
            this.cameraView.stopRecord();
            this.initialized = false;
        }

    }

    /**
     * Sets the stream target before startRecord; it is called from start, or from onPrepared while
     * lock is held.
     */
    private void startLiveRecord() {
        if (this.cameraView != null) {
            this.cameraView.setLive(this.streamId, this.pushUrl);
            this.cameraView.startRecord();
        }

    }

    /**
     * Keeps the Camera returned by the camera view for toggleTorch, and flips cameraFacing between
     * 0 and 1 without reading camera info again.
     */
    public void switchCamera() {
        if (this.cameraView != null) {
            this.camera = this.cameraView.switchCamera();
            if (this.cameraFacing == 1) {
                this.cameraFacing = 0;
            } else {
                this.cameraFacing = 1;
            }

        }
    }

    /**
     * Does nothing while cameraFacing is 1 (front). Math.abs(1 - torchMode) turns 0 into 1 and 1
     * into 0; 1 sets the flash mode to torch and 0 sets it to off, and any exception from the
     * camera update is logged, not thrown.
     */
    public void toggleTorch() {
        if (this.cameraFacing != 1) {
            this.torchMode = Math.abs(1 - this.torchMode);

            try {
                Camera.Parameters parameters = this.camera.getParameters();
                parameters.setFlashMode(this.torchMode == 1 ? "torch" : "off");
                this.camera.setParameters(parameters);
            } catch (Exception e) {
                LogUtils.error(logTag, "switch flash fail", e);
            }

        }
    }

    /**
     * Resets cameraReady, so start waits for the new view's onPrepared and does not rely on the
     * previous view's readiness.
     */
    private void initCameraView() {
        this.cameraReady = false;
        LogUtils.debug(logTag, "init");
        Class cls = MultimediaVideoService.class;
        String clsName = cls.getName();
        // Looks up the video service by its interface's class name.
        MultimediaVideoService multimediaVideoService = (MultimediaVideoService) H5Utils.getExtServiceByInterface(clsName);
        // -1 is MATCH_PARENT, so the camera view fills this layout in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        CameraParams cameraParams = new CameraParams();
        cameraParams.bZoomEnable = false;
        // cameraFacing 0 (back) opens the back camera by default; any other value opens the front
        // one.
        if (this.cameraFacing == 0) {
            cameraParams.setDefaultCameraFront(false);
        } else {
            cameraParams.setDefaultCameraFront(true);
        }
        cameraParams.recordType = 1;
        if (this.orientation == 0) {
            cameraParams.mLandscapeVideo = true;
        } else {
            cameraParams.mLandscapeVideo = false;
        }

        // Beauty is enabled only on API level 18 and above.
        if (!isBeautySupported()) {
            cameraParams.enableBeauty(false);
        } else {
            cameraParams.enableBeauty(true);
        }

        cameraParams.autoFucus = this.autoFocus;
        this.cameraView = multimediaVideoService.createCameraView(this.owner, this.context, cameraParams);
        VideoRecordParams camRecParams = new VideoRecordParams();
        camRecParams.recordResolution = this.resolution;
        this.cameraView.setRecordParamas(camRecParams);
        this.cameraView.setRetryParam(2000L, 2);
        // On older devices, -1 is passed instead of the stored beautyValue.
        if (isBeautySupported()) {
            LogUtils.debug(logTag, "init, set beauty, peautyPercent=" + this.beautyValue);
            this.cameraView.setBeautyValue(this.beautyValue);
        } else {
            this.cameraView.setBeautyValue(-1);
        }

        // Must be attached before the camera is prepared, otherwise onPrepared would not run and a
        // pending start would never begin.
        this.cameraView.setOnRecordListener(this.recordListener);
        this.cameraView.setLayoutParams(params);
        // Removes any earlier camera view so the layout holds only the new one, at index 0.
        this.removeAllViews();
        this.addView(this.cameraView, 0, params);
        this.initialized = true;
        LogUtils.debug(logTag, "init finished");
    }

    /**
     * True from API level 18 upward.
     */
    private static boolean isBeautySupported() {
        return Build.VERSION.SDK_INT > 17;
    }

    /**
     * Applied at once only when a view exists and reports live beauty support; the value is stored
     * in every case, so the next initCameraView uses it.
     */
    public void setBeautyValue(int value) {
        LogUtils.debug(logTag, "setBeautyValue, beauty=" + value);
        if (this.cameraView != null && this.cameraView.isSupportLiveBeauty()) {
            this.cameraView.setBeautyValue(value);
        }

        this.beautyValue = value;
    }
}
