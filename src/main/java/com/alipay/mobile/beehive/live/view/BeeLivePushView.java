/*
 * Hosts a LivePushView and drives an RTMP push session around it. setLiveConfig stores the config
 * and asks for camera then microphone permission; on grant, initPushView builds the inner view,
 * wires its error and state callbacks, registers a network listener, applies the config and starts
 * preview. start, pause, resume and stop each ask LiveStateUtils to switch state and touch the
 * inner view only when the switch is accepted. Accepted switches reach the ILiveListener, and
 * starts, pauses, resumes, stops, errors and network changes are reported through PushStatistics
 * with events from createEvent. release stops and unregisters the network listener.
 */
package com.alipay.mobile.beehive.live.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.live.LiveResources;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.statistics.PushReportEvent;
import com.alipay.mobile.beehive.live.statistics.PushStatistics;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.nebula.permission.H5PermissionCallback;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5Utils;

public class BeeLivePushView extends FrameLayout {
    /**
     * Set only when the context is an Activity; it is the host passed to the permission requests.
     */
    private Activity activity;
    private Context context;
    private LivePushConfig config;
    private String appId;
    private ILiveListener listener;
    private String key;
    private LiveStateUtils stateUtils;
    /**
     * cameraOpened and micOpened let the listener hear 1101 and 1102 once per session;
     * initPushView and stop reset them.
     */
    private boolean cameraOpened;
    private boolean micOpened;
    private LivePushView pushView;
    /**
     * Becomes true only after the config is applied and preview started; it keeps initPushView
     * from running twice and decides which path realStart takes.
     */
    private boolean initialized;

    public BeeLivePushView(Context context) {
        super(context);
        init(context);
    }

    public BeeLivePushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeeLivePushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The code i becomes the event's statusCode. Push URL, mode, aspect and business id are copied
     * only when a config is set, so events sent before setLiveConfig carry just the code and
     * appId.
     */
    private PushReportEvent createEvent(String type, int i) {
        PushReportEvent event = new PushReportEvent(type);
        event.statusCode = i;
        event.sourceAppId = appId;

        if (config != null) {
            event.businessId = config.businessId;
            event.destUrl = config.pushUrl;
            event.pushMode = config.mode;
            event.aspectRatio = config.aspect;
        }

        return event;
    }

    /**
     * Runs on the inner view's STATE_PREPARED. When the switch to 1002 is accepted it tells the
     * listener, applies mute, and with autoPush calls start, which checks permissions again before
     * realStart.
     */
    private void handlePrepared() {
        if (pushView == null || config == null) {
            return;
        }

        LogUtils.debug("BeeLivePushView", "handlePrepared");
        if (isStateAllowed(1002, true)) {
            if (listener != null) {
                listener.onStateChanged(1002);
            }

            pushView.setMute(config.muted);
            if (config.autoPush) {
                LogUtils.debug("BeeLivePushView", "handlePrepared, auto push, start now");
                start();
            }
        }
    }

    /**
     * Maps every mobile speed to 1100, Wi-Fi to 1101 and no connection to 1102; other network
     * values are ignored.
     */
    private H5NetworkUtil.NetworkListener networkListener = new H5NetworkUtil.NetworkListener() {
        @Override
        public final void onNetworkChanged(H5NetworkUtil.Network last, H5NetworkUtil.Network now) {
            LogUtils.debug("BeeLivePushView", "onNetworkChanged, now=" + now);
            switch (now) {
                case NETWORK_MOBILE_FAST:
                case NETWORK_MOBILE_MIDDLE:
                case NETWORK_MOBILE_SLOW:
                    notifyNetworkChanged(1100, "");
                    break;
                case NETWORK_WIFI:
                    notifyNetworkChanged(1101, "");
                    break;
                case NETWORK_NO_CONNECTION:
                    notifyNetworkChanged(1102, "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * msg is only logged. The code goes to the listener and, as the statusCode of a "pushing"
     * event, to PushStatistics; every code passed here is non-zero, so the unavailability event is
     * sent as well.
     */
    private void notifyNetworkChanged(int state, String msg) {
        LogUtils.debug("BeeLivePushView", "networkChanged, code=" + state + ", reason=" + msg);
        if (listener != null) {
            listener.onNetworkChanged(state);
        }

        PushReportEvent event = createEvent("pushing", state);
        PushStatistics.reportPushEvent(event);
    }

    /**
     * Inflates the push layout into this view and creates the state tracker that every state check
     * below relies on.
     */
    private void init(Context context) {
        this.context = context;
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }

        LayoutInflater.from(context).inflate(LiveResources.layout.layout_live_push_view, this);
        stateUtils = new LiveStateUtils();
    }

    /**
     * Order matters: the initialized guard and a silent switch to 1001 come first, then the inner
     * view is created and added, and only then is the config checked. On an invalid or non-rtmp
     * config notifyError(-1000) runs and initialized stays false; otherwise preview starts and
     * initialized is set.
     */
    private void initPushView(LivePushConfig config) {
        if (initialized) {
            return;
        }

        if (!isStateAllowed(1001, false)) {
            return;
        }

        cameraOpened = false;
        micOpened = false;
        pushView = new LivePushView(context, context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(pushView, params);
        if (!isConfigValid(config)) {
            notifyError(-1000, "Param Invalid");
            return;
        }

        // Each inner-view error callback becomes a notifyError call with a fixed negative code and
        // message.
        pushView.setOnLiveErrorListener(new LivePushView.ILiveErrorListener() {
            @Override
            public final void onCameraError() {
                LogUtils.error("BeeLivePushView", "onCameraError");
                notifyError(-1302, "Camera Error");
            }

            @Override
            public final void onRecorderError() {
                LogUtils.error("BeeLivePushView", "onMicError");
                notifyError(-1303, "Microphone Error");
            }

            @Override
            public final void onNetworkError() {
                LogUtils.error("BeeLivePushView", "onSDCardUnavailable");
                notifyError(-1401, "SDCard Unavailable");
            }

            @Override
            public final void onStorageError() {
                LogUtils.error("BeeLivePushView", "onDiskSpaceNotEnough");
                notifyError(-1400, "Disk Space Not Enough");
            }

            @Override
            public final void onPermissionError() {
                LogUtils.error("BeeLivePushView", "onNetWorkFailed");
                notifyError(-1500, "Network Failed");
            }

            @Override
            public final void onUnknownError() {
                LogUtils.error("BeeLivePushView", "onUnknownError");
                notifyError(-1000, "Unknown Error");
            }
        });

        pushView.setOnStateChangedListener(new LivePushView.IStateChangedListener() {
            @Override
            public final void onStateChanged(LivePushView.LIVE_STATE state) {
                LogUtils.warn("BeeLivePushView", "onState, state=" + state);
                // START moves to 1003 and FINISH or CANCEL to 1005, each with a listener call when
                // accepted; congestion start and end go out as network codes 1000 and 1001; camera
                // and mic open are forwarded once; PREPARED continues in handlePrepared.
                switch (state) {
                    case STATE_START:
                        isStateAllowed(1003, true);
                        break;
                    case STATE_FINISH:
                        isStateAllowed(1005, true);
                        break;
                    case STATE_CANCEL:
                        isStateAllowed(1005, true);
                        break;
                    case STATE_NET_CONGESTION_START:
                        notifyNetworkChanged(1000, "congestion start");
                        break;
                    case STATE_NET_CONGESTION_END:
                        notifyNetworkChanged(1001, "congestion end");
                        break;
                    case STATE_CAMERA_OPEN:
                        if (!cameraOpened && listener != null) {
                            listener.onStateChanged(1101);
                        }
                        cameraOpened = true;
                        break;
                    case STATE_MIC_OPEN:
                        if (!micOpened && listener != null) {
                            listener.onStateChanged(1102);
                        }
                        micOpened = true;
                        break;
                    case STATE_PREPARED:
                        handlePrepared();
                        break;
                    default:
                        break;
                }
            }
        });
        pushView.setOnNetStatusListener(new LivePushView.INetStatusListener() {
        });

        // Stays registered until release removes it.
        H5NetworkUtil.getInstance().addListener(networkListener);

        if (!applyConfig(pushView, this.config)) {
            notifyError(-1000, "Param Invalid");
            return;
        }
        pushView.startPreview();

        initialized = true;
    }

    /**
     * Requests camera first and microphone only after camera is granted. A denial sends -1300 for
     * camera or -1301 for microphone to the listener and false to callback; callback gets true
     * only when both are granted.
     */
    private void checkPermissions(final H5PermissionCallback callback) {
        final String[] cameraPermissions = {
                Manifest.permission.CAMERA
        };

        final String[] micPermissions = {
                Manifest.permission.RECORD_AUDIO
        };

        LogUtils.warn("BeeLivePushView", "checkCameraAndMicPermission, request Camera Permission");
        H5Utils.requestPermissions(activity, cameraPermissions, new H5PermissionCallback() {
            @Override
            public final void onRequestPermissionsResult(boolean result) {
                LogUtils.warn("BeeLivePushView", "checkCameraAndMicPermission, Camera Permission=" + result);
                if (result) {
                    LogUtils.warn("BeeLivePushView", "checkCameraAndMicPermission, request Mic Permission");
                    H5Utils.requestPermissions(activity, micPermissions, new H5PermissionCallback() {
                        @Override
                        public final void onRequestPermissionsResult(boolean result) {
                            LogUtils.warn("BeeLivePushView", "checkCameraAndMicPermission, Mic Permission=" + result);

                            if (result) {
                                if (callback != null) {
                                    callback.onRequestPermissionsResult(true);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(-1301,
                                            "MicroPhone Permission Denied!");
                                }
                                if (callback != null) {
                                    callback.onRequestPermissionsResult(false);
                                }
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onError(-1300,
                                "Camera Permission Denied!");
                    }
                    if (callback != null) {
                        callback.onRequestPermissionsResult(false);
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless the context is an Activity.
     */
    private void keepScreenOn(boolean on) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (on) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Returns whether stateUtils accepted the switch; when callback is true an accepted code is
     * also passed to the listener unchanged. Callers passing false (1001, -1, 1006) switch
     * silently.
     */
    private boolean isStateAllowed(int state, boolean callback) {
        boolean result = stateUtils.switchState(state);
        if (result && callback) {
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
        return result;
    }

    private boolean applyConfig(LivePushView view, LivePushConfig config) {
        if (config == null || view == null) {
            return false;
        }

        LogUtils.debug("BeeLivePushView", "setPushConfig, config=" + config);
        if (TextUtils.isEmpty(config.pushUrl) || !config.pushUrl.startsWith("rtmp://")) {
            return false;
        }

        view.setPushUrl(config.pushUrl);
        // "HD" gives resolution 1 and "FHD" 2; an empty mode, "SD" or any other value gives 0.
        if (!TextUtils.isEmpty(config.mode) && !"SD".equalsIgnoreCase(config.mode)) {
            if ("HD".equalsIgnoreCase(config.mode)) {
                view.setLiveResolution(1);
            } else if ("FHD".equalsIgnoreCase(config.mode)) {
                view.setLiveResolution(2);
            } else {
                view.setLiveResolution(0);
            }
        } else {
            view.setLiveResolution(0);
        }

        view.setAutoFocus(config.autoFocus);
        view.setCameraEnable(config.enableCamera);

        // Only "horizontal" gives orientation 0; empty, "vertical" or anything else gives 1.
        if (!TextUtils.isEmpty(config.orientation) && !"vertical".equalsIgnoreCase(config.orientation)) {
            if ("horizontal".equalsIgnoreCase(config.orientation)) {
                view.setLiveOrientation(0);
            } else {
                view.setLiveOrientation(1);
            }
        } else {
            view.setLiveOrientation(1);
        }

        // Matched case-sensitively; any other value leaves the camera facing unset.
        if ("front".equals(config.devicePosition)) {
            view.setCameraFacing(0);
        } else if ("back".equals(config.devicePosition)) {
            view.setCameraFacing(1);
        }

        float in = this.config.beauty;
        // clamp to (0, 90], anything not positive becomes -1
        int beautyValue = -1;
        // The float is truncated before comparing: 45.7 gives 45, 120 gives 90, and 0.9 truncates
        // to 0 and gives -1.
        if ((int) in <= 0) {
            beautyValue = -1;
        } else if ((int) in > 90) {
            beautyValue = 90;
        } else {
            beautyValue = (int) in;
        }
        view.setBeautyValue(beautyValue);
        return true;
    }

    /**
     * Before initialization it sets autoPush and runs initPushView, so handlePrepared starts the
     * push when the inner view reports STATE_PREPARED; after initialization it switches to 1003,
     * starts the inner view and reports "started". A null config returns before keepScreenOn.
     */
    private void realStart() {
        LogUtils.debug("BeeLivePushView", "realStart");
        if (!initialized) {
            if (config == null) {
                return;
            }
            config.autoPush = true;
            initPushView(config);
        } else {
            if (isStateAllowed(1003, true) && pushView != null) {
                pushView.start();
                PushReportEvent event = createEvent("started", 1003);
                PushStatistics.reportPushEvent(event);

                // A mobile network already present at start is reported as 1100, the code
                // networkListener sends for mobile networks; Wi-Fi gets no report here.
                String networkString = H5NetworkUtil.getInstance().getNetworkString();
                if (!TextUtils.isEmpty(networkString) && (networkString.equals("4G") || networkString.equals("3G") || networkString.equals("2G"))) {
                    notifyNetworkChanged(1100, "");
                }
            }
        }
        keepScreenOn(true);
    }

    private static boolean isConfigValid(LivePushConfig config) {
        return config != null && !TextUtils.isEmpty(config.pushUrl);
    }

    /**
     * The listener hears the error only if the switch to -1 is accepted, but the report is sent
     * either way and 1005 is then tried with a listener call. For example a camera error gives
     * onError(-1302, "Camera Error"), a "pushing" event with statusCode -1302, then a possible
     * change to 1005.
     */
    private void notifyError(int errorCode, String error) {
        if (isStateAllowed(-1, false) && listener != null) {
            listener.onError(errorCode, error);
        }
        PushReportEvent event = createEvent("pushing", errorCode);
        PushStatistics.reportPushEvent(event);

        isStateAllowed(1005, true);
    }

    public String getKey() {
        return key;
    }

    public boolean isPushing() {
        return stateUtils.isRunning();
    }

    /**
     * The screen flag is cleared even when the switch to 1004 is refused.
     */
    public void pause() {
        LogUtils.debug("BeeLivePushView", "pause");
        if (isStateAllowed(1004, true) && pushView != null) {
            pushView.pause();
            PushReportEvent event = createEvent("paused", 1004);
            PushStatistics.reportPushEvent(event);
        }

        keepScreenOn(false);
    }

    public void release() {
        LogUtils.debug("BeeLivePushView", "release");
        stop();
        H5NetworkUtil.getInstance().removeListener(networkListener);
    }

    /**
     * Uses the same 1003 state as realStart; the screen is kept on even when the switch is
     * refused.
     */
    public void resume() {
        LogUtils.debug("BeeLivePushView", "resume");
        if (isStateAllowed(1003, true) && pushView != null) {
            pushView.resume();
            PushReportEvent event = createEvent("resumed", 1003);
            PushStatistics.reportPushEvent(event);
        }

        keepScreenOn(true);
    }

    /**
     * appVersion is only logged; appId becomes sourceAppId on every later report.
     */
    public void setAppInfo(String appId, String appVersion) {
        LogUtils.debug("BeeLivePushView", "setAppInfo, appId=" + appId + ", appVersion=" + appVersion);
        this.appId = appId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The config is stored before permission is asked, and the callback reads the field at grant
     * time, so the latest setLiveConfig call decides what initPushView receives.
     */
    public void setLiveConfig(LivePushConfig config) {
        this.config = config;
        checkPermissions(new H5PermissionCallback() {
            @Override
            public final void onRequestPermissionsResult(boolean b) {
                LogUtils.warn("BeeLivePushView", "setLiveConfig, request Permission, granted=" + b);
                if (b) {
                    initPushView(BeeLivePushView.this.config);
                }
            }
        });
    }

    public void setLiveListener(ILiveListener listener) {
        this.listener = listener;
    }

    public void snapShot() {
        LogUtils.debug("BeeLivePushView", "snapShot, not implemented now");
    }

    /**
     * realStart runs only when both permissions are granted; a denial reaches the listener from
     * checkPermissions.
     */
    public void start() {
        LogUtils.debug("BeeLivePushView", "start");
        checkPermissions(new H5PermissionCallback() {
            @Override
            public final void onRequestPermissionsResult(boolean b) {
                if (b) {
                    LogUtils.debug("BeeLivePushView", "start, permission=" + b);
                    realStart();
                }
            }
        });
    }

    /**
     * The switch to 1006 is made without a listener call, while the report carries status 1005.
     * Camera and mic flags are reset and the screen flag cleared even when the switch is refused.
     */
    public void stop() {
        LogUtils.debug("BeeLivePushView", "stop");
        if (isStateAllowed(1006, false) && pushView != null) {
            pushView.stop();
            PushReportEvent event = createEvent("stopped", 1005);
            PushStatistics.reportPushEvent(event);
        }

        cameraOpened = false;
        micOpened = false;
        keepScreenOn(false);
    }

    /**
     * This and toggleTorch do nothing until initPushView has created the inner view.
     */
    public void switchCamera() {
        LogUtils.debug("BeeLivePushView", "switchCamera");
        if (pushView != null) {
            pushView.switchCamera();
        }
    }

    public void toggleTorch() {
        LogUtils.debug("BeeLivePushView", "toggleTorch");
        if (pushView != null) {
            pushView.toggleTorch();
        }
    }
}
