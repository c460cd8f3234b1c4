/*
 * Adapts the host's embed-view callbacks to one camera view that a subclass creates and destroys.
 * getView creates the view once through createView, stores it in baseView, and reapplies the page
 * parameters on every call. onReceivedMessage routes actions to the view's camera methods by name,
 * ignoring case, and passes unknown actions to sendMessage; onReceivedRender forwards render data
 * unchanged. onDestroy hands the view to destroyView, and the other lifecycle hooks only log.
 * Messages, renders and destroy reach the view only after getView has produced one; before that,
 * messages and renders get an error reply and destroy does nothing.
 */
package com.alibaba.ariver.jsapi.multimedia.camera;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class CameraBaseEmbedView implements IEmbedView {
    private static final String TAG = "CameraBaseEmbedView";

    /**
     * Matched with equalsIgnoreCase in onReceivedMessage, so "TakePhoto" or "TAKEPHOTO" also
     * triggers takePhoto.
     */
    public static final String ACTION_TAKE_PHOTO = "takePhoto";
    public static final String ACTION_START_RECORD = "startRecord";
    public static final String ACTION_STOP_RECORD = "stopRecord";

    /**
     * The one view instance shared by every callback; it stays null until createView returns a
     * non-null view from inside getView.
     */
    protected CameraBaseView baseView;

    /**
     * Called only from getView, and only while baseView is null; returning null leaves the field
     * empty, so the next getView call tries again.
     */
    abstract public CameraBaseView createView(Map<String, String> config);

    /**
     * onDestroy passes the stored view here, and only when getView has created one.
     */
    abstract public void destroyView(CameraBaseView view);

    @Override
    public Bitmap getSnapshot() {
        // No snapshot is produced, so the host always receives null.
        return null;
    }

    @Override
    public String getType() {
        return "camera";
    }

    @Override
    public View getView(int width, int height, String viewId, String pageId, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height +
                ", viewId=" + viewId + ", type=" + pageId + ", params=" + params);
        // The view is created once; later calls return the same instance even when width, height
        // or params differ.
        if (baseView == null) {
            baseView = createView(params);
        }
        // createView may return null; the host then gets no view, and later messages and renders
        // take their not-initialized branches.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return null;
        }
        // Runs on every call, including the first, so the view holds the params from the most
        // recent getView.
        baseView.setConfig(params);
        return baseView;
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        // Like the pause, resume, visibility and parameter hooks below, this only logs and tells
        // the view nothing.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onCreate(Map<String, String> initParams) {
        RVLogger.d(TAG, "onCreate, params=" + initParams);
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
        // Shares the field with getView; without a prior getView, the early return above skips
        // teardown.
        destroyView(baseView);
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visible) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged, reason=" + visible);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onParamChanged(String[] strings, String[] strings2) {
        RVLogger.d(TAG, "onParamChanged, names=" + strings + ", values=" + strings2);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, BridgeCallback bridgeCallback) {
        RVLogger.d(TAG, "onReceivedMessage, actionType=" + action + ", data=" + params);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            // The error, code -1, reaches the page only when a callback is supplied; with a null
            // callback the failure is only logged.
            if (bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // A null action matches none of these branches, because equalsIgnoreCase(null) returns
        // false, so it falls through to sendMessage. Example: "StartRecord" calls startRecord with
        // its params, "zoom" goes to sendMessage, and stopRecord and hasHeadSet receive only the
        // callback, so their params are not passed on.
        if (ACTION_TAKE_PHOTO.equalsIgnoreCase(action)) {
            baseView.takePhoto(params, bridgeCallback);
        } else if (ACTION_START_RECORD.equalsIgnoreCase(action)) {
            baseView.startRecord(params, bridgeCallback);
        } else if (ACTION_STOP_RECORD.equalsIgnoreCase(action)) {
            baseView.stopRecord(bridgeCallback);
        } else if ("hasHeadSet".equalsIgnoreCase(action)) {
            baseView.checkHasHeadSet(bridgeCallback);
        } else {
            baseView.sendMessage(action, params, bridgeCallback);
        }
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback bridgeCallback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + params);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView");
            if (bridgeCallback != null) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // Render data goes to the view unchanged, and the view answers through the same callback.
        baseView.renderCameraView(params, bridgeCallback);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        RVLogger.d(TAG, "onRequestPermissionResult, resultCode=" + requestCode + ", permissions=" + permissions + ", grantResult=" + grantResults);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void sendEvent(String eventName, JSONObject params, IEmbedCallback iEmbedCallback) {
        // Events are only logged and are not forwarded to the view.
        RVLogger.d(TAG, "sendEvent, eventName=" + eventName + ", data=" + params);
    }
}
