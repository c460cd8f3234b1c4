/*
 * Tracks which device capabilities (audio recording, location, Bluetooth) a tiny app page is
 * using, by watching JS API calls when they are dispatched and when their results are sent back,
 * and reports on/off state to a TinyAppActionStatePoint extension. onCallDispatch and onSendBack
 * both resolve the page from a weak reference, require the app to be a tiny app and the API to
 * pass the intercept proxy's check, then route to the invoke or complete handler. Some changes are
 * deferred through a main-looper Handler: location is switched off 3 seconds after a location
 * call, and starting a recording without RECORD_AUDIO permission polls every 500 ms until it is
 * granted. The state point is created lazily and destroyed in onFinalized.
 */
package com.mpaas.mriver.integration.view.menu.state;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.lang.ref.WeakReference;

public class TinyMenuActionStateExtension implements NativeCallDispatchPoint, NativeCallResultPoint, NodeAware<Page> {
    private static final String TAG = "TinyMenu:TinyMenuActionStateExtension";

    /**
     * Set by setNode and held weakly, so this extension does not keep the page alive; the handler
     * and both call hooks return early once it is cleared.
     */
    WeakReference<Page> mPageRef;
    /**
     * Cached by the first getStatePoint call and reused afterwards.
     */
    private TinyAppActionStatePoint mActionStatePoint;
    /**
     * Bound to the main looper, so every delayed state change runs on the UI thread.
     */
    private InterceptHandler mHandler = new InterceptHandler(Looper.getMainLooper());

    private static final int STOP_LOCATION_STATE = 1001;
    private static final int QUERY_RECORD_PERMISSION = 1003;

    private static final String TYPE_BLE_DISCOVER_DEVICE = "discoverDevice";
    private static final String TYPE_BLE_CONNECT_DEVICE = "connectDevice";

    private class InterceptHandler extends Handler {

        public InterceptHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The page is looked up when the message is delivered rather than captured when
            // posted, so messages arriving after the page is gone are dropped.
            Page page = getPage();
            if (page == null) {
                return;
            }
            switch (msg.what) {
                // Posted 3000 ms after a location call; an error result for that call removes this
                // message and sets location off at once.
                case STOP_LOCATION_STATE:
                    getStatePoint(page).setActionOff(page, "location");
                    break;
                case QUERY_RECORD_PERMISSION:
                    // Keep polling until the record permission is granted, then mark recording as on.
                    if (hasRecordPermission()) {
                        getStatePoint(page).setActionOn(page, "record");
                    } else {
                        // Re-posts the same message, so polling repeats every 500 ms until
                        // permission is granted or the page is gone.
                        sendEmptyMessageDelayed(msg.what, 500);
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private Page getPage() {
        return mPageRef == null ? null : mPageRef.get();
    }

    private TinyAppActionStatePoint getStatePoint(Node node) {
        // The node argument only matters on this first call, when the state point is created for
        // it.
        if (mActionStatePoint == null) {
            mActionStatePoint = ExtensionPoint.as(TinyAppActionStatePoint.class).node(node).create();
        }
        return mActionStatePoint;
    }

    private boolean hasRecordPermission() {
        Context context = MRAppUtil.getAppContext();
        // With no application context the permission counts as not granted, so the poll keeps
        // waiting.
        if (context == null) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCallDispatch(NativeCallContext nativeCallContext) {
        Page page = getPage();
        if (page == null) {
            RVLogger.e(TAG, "onCallDispatch page is null.");
            return;
        }
        App app = page.getApp();
        if (app == null) {
            RVLogger.e(TAG, "onCallDispatch app is null.");
            return;
        }
        // Calls from apps that are not tiny apps are logged and ignored.
        if (app.isTinyApp()) {
            String apiName = nativeCallContext.getName();
            RVBridgeInterceptProxy interceptProxy = RVProxy.get(RVBridgeInterceptProxy.class);
            // Only APIs the intercept proxy accepts are tracked; all others leave the menu state
            // untouched.
            if (!interceptProxy.shouldInterceptPreInvoke(apiName)) {
                return;
            }
            onJSApiInvokeMessage(page, apiName);
        } else {
            RVLogger.e(TAG, "onCallDispatch app is not tiny app.");
        }
    }

    @Override
    public void onSendBack(NativeCallContext nativeCallContext, JSONObject jsonObject) {
        Page page = getPage();
        if (page == null) {
            RVLogger.e(TAG, "onSendBack page is null.");
            return;
        }
        App app = page.getApp();
        if (app == null) {
            RVLogger.e(TAG, "onSendBack app is null.");
            return;
        }

        if (app.isTinyApp()) {
            String apiName = nativeCallContext.getName();
            RVBridgeInterceptProxy interceptProxy = RVProxy.get(RVBridgeInterceptProxy.class);
            // Uses the same pre-invoke check as dispatch, so both halves of a call are filtered
            // alike.
            if (!interceptProxy.shouldInterceptPreInvoke(apiName)) {
                return;
            }
            onJSApiCompleteMessage(page, apiName, jsonObject);
        } else {
            RVLogger.e(TAG, "onSendBack app is not tiny app.");
        }
    }

    /**
     * Applies state from results: record lifecycle events switch recording off or back on, while
     * for location and Bluetooth only a result carrying an "error" key switches state off, since a
     * success keeps the state set at invoke time.
     */
    private void onJSApiCompleteMessage(Page page, String apiName, JSONObject result) {
        RVLogger.d(TAG, "onJSApiCompleteMessage [" + apiName + "]");
        switch (apiName) {
            case "recordStop":
            case "recordError":
            case "recordPause":
                getStatePoint(page).setActionOff(page, "record");
                break;
            case "recordResume":
                getStatePoint(page).setActionOn(page, "record");
                break;
            case "getLocation":
            case "getCurrentLocation":
                // Example: getLocation fails at 1 s, so location goes off now and the pending 3 s
                // stop message is removed.
                if (result.containsKey("error")) {
                    getStatePoint(page).setActionOff(page, "location");
                    mHandler.removeMessages(STOP_LOCATION_STATE);
                }
                break;
            case "startBluetoothDevicesDiscovery":
                if (result.containsKey("error")) {
                    getStatePoint(page).setActionOff(page, "bluetooth", TYPE_BLE_DISCOVER_DEVICE);
                }
                break;
            case "connectBLEDevice":
                if (result.containsKey("error")) {
                    getStatePoint(page).setActionOff(page, "bluetooth", TYPE_BLE_CONNECT_DEVICE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies state when a call starts; Bluetooth is tracked as two independent sub-types, so
     * discovery and connection toggle separately.
     */
    private void onJSApiInvokeMessage(Page page, String apiName) {
        RVLogger.d(TAG, "onJSApiInvokeMessage [" + apiName + "]");
        switch (apiName) {
            case "startAudioRecord":
                // Without permission the on state is not set here but by the polling handler once
                // permission appears.
                if (!hasRecordPermission()) {
                    mHandler.sendEmptyMessage(QUERY_RECORD_PERMISSION);
                } else {
                    getStatePoint(page).setActionOn(page, "record");
                }
                break;
            case "stopAudioRecord":
            case "cancelAudioRecord":
                // Stopping or cancelling removes the record action instead of setting it off.
                getStatePoint(page).removeAction(page, "record");
                break;
            case "getLocation":
            case "getCurrentLocation":
                getStatePoint(page).setActionOn(page, "location");
                // Location calls are not paired with a stop call, so the on state is cleared after
                // 3 seconds; for example getLocation at 0 ms shows location on until 3000 ms
                // unless an error result clears it sooner.
                mHandler.sendEmptyMessageDelayed(STOP_LOCATION_STATE, 3000L);
                break;
            case "startBluetoothDevicesDiscovery":
                getStatePoint(page).setActionOn(page, "bluetooth", TYPE_BLE_DISCOVER_DEVICE);
                break;
            case "stopBluetoothDevicesDiscovery":
                getStatePoint(page).setActionOff(page, "bluetooth", TYPE_BLE_DISCOVER_DEVICE);
                break;
            case "closeBluetoothAdapter":
                // Closing the adapter ends both discovery and connection, so both sub-types are
                // switched off.
                getStatePoint(page).setActionOff(page, "bluetooth", TYPE_BLE_DISCOVER_DEVICE);
                getStatePoint(page).setActionOff(page, "bluetooth", TYPE_BLE_CONNECT_DEVICE);
                break;
            case "connectBLEDevice":
                getStatePoint(page).setActionOn(page, "bluetooth", TYPE_BLE_CONNECT_DEVICE);
                break;
            case "disconnectBLEDevice":
                getStatePoint(page).setActionOff(page, "bluetooth", TYPE_BLE_CONNECT_DEVICE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // Lets the state point release whatever it holds for this page.
        Page page = getPage();
        getStatePoint(page).destroy(page);
    }

    @Override
    public void setNode(WeakReference<Page> weakPage) {
        mPageRef = weakPage;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

}
