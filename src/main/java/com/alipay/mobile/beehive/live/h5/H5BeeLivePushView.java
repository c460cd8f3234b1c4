/*
 * Bridges a web page's embedded live-push element to a native BeeLivePushView. getView obtains the
 * view from H5BeeLivePushFactory under a key built from the view id and the element's "id" param,
 * attaches the listener and tells the page it can render; onEmbedViewDestory rebuilds the same key
 * to release it. onReceivedRender reads the page's app info and the element's attributes into one
 * shared LivePushConfig that is handed to the view, while onReceivedMessage maps action names to
 * push commands. Webview pause and resume pause and resume pushing, and mLiveListener forwards the
 * view's state, network and error callbacks back to the page as JSON messages. The message,
 * render, lifecycle and listener handlers all act on the view most recently returned by getView
 * and only log or return while none exists.
 */
package com.alipay.mobile.beehive.live.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.live.config.LivePushConfig;
import com.alipay.mobile.beehive.live.listeners.ILiveListener;
import com.alipay.mobile.beehive.live.utils.LogUtils;
import com.alipay.mobile.beehive.live.view.BeeLivePushView;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.Map;

public class H5BeeLivePushView extends H5BaseEmbedView {
    /**
     * Suffix added to TAG in logs for events going from native code to the page; H5_2_NATIVE marks
     * the opposite direction.
     */
    private static final String NATIVE_2_H5 = "[UP]";
    private static final String H5_2_NATIVE = "[DOWN]";
    private static final String TAG = "H5BeeLivePushView";
    /**
     * The view most recently returned by getView; every command, render, lifecycle and listener
     * handler acts on this one view.
     */
    private BeeLivePushView livePushView;
    /**
     * Set only when onWebViewPause paused an active push, so onWebViewResume resumes pushes the
     * system stopped but not ones the page paused itself through the "pause" message.
     */
    private boolean mPausedBySystem = false;
    /**
     * Kept across renders: each onReceivedRender overwrites only the attributes present, so absent
     * ones retain earlier values, except the few that parseConfigJson resets to fixed defaults.
     */
    private LivePushConfig pushConfig = new LivePushConfig();

    public H5BeeLivePushView() {
        LogUtils.debug(TAG, "H5BeeLivePushView, Construct");
    }

    @Override
    public void triggerPreSnapshot() {

    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {
        // No snapshot bitmap is produced, and the pre-snapshot hook above is also empty.
        return null;
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "getSpecialRestoreView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
        return null;
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "getView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
        // Without a live context no view can be built, so the embed gets null.
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // The element id stays empty when params lack "id"; it becomes the view's key and is
        // echoed as "element" in every event sent to the page.
        String id = "";
        if (params != null && params.containsKey("id")) {
            id = params.get("id");
        }
        // same key as used on destroy
        String viewKey = params != null && params.containsKey("id") ? viewId + "_" + id : viewId;
        // The view is obtained from the factory under the built key; for example, viewId "v1" with
        // id "pusher" gives "v1_pusher", and with no "id" the key is just "v1".
        livePushView = H5BeeLivePushFactory.getInstance().getLivePushView(context, viewKey);
        livePushView.setKey(id);
        // Attaching the listener here means state, network and error callbacks from this view
        // reach the page tagged with its key.
        livePushView.setLiveListener(mLiveListener);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("elementid", id);
        // Tells the page, through its bridge, that the element with this id can render.
        sendMsgToH5("nbcomponent.canrender", jsonObject, null);
        return livePushView;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewAttachedToWebView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewDestory, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
        // Rebuilds the key exactly as getView does, so the release targets the same view that
        // getView obtained.
        String viewKey = viewId;
        if (params != null && params.containsKey("id")) {
            viewKey = viewId + "_" + params.get("id");
        }
        H5BeeLivePushFactory.getInstance().releaseLivePushView(viewKey);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewDetachedFromWebView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params, String[] names, String[] values) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewParamChanged, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params + ", name=" + names + ", value=" + values);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params, int visibility) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params + ", reason=" + visibility);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        // Commands with no action, or arriving before getView has built a view, are dropped
        // without any bridge result.
        if (TextUtils.isEmpty(actionType) || livePushView == null) {
            return;
        }
        try {
            // Unknown action types match no case yet still reach notifySuccess, so the page sees
            // success for them too.
            switch (actionType) {
                //开始推流
                case "start":
                    livePushView.start();
                    break;
                //结束推流
                case "stop":
                    livePushView.stop();
                    break;
                //暂停推流
                case "pause":
                    livePushView.pause();
                    break;
                //继续推流
                case "resume":
                    livePushView.resume();
                    break;
                //切换前后摄像头
                case "switchCamera":
                    livePushView.switchCamera();
                    break;
                //屏幕截图
                case "snapshot":
                    livePushView.snapShot();
                    break;
                //打开/关闭闪光灯
                case "toggleTorch":
                    livePushView.toggleTorch();
                    break;
            }
            notifySuccess(h5BridgeContext);
        } catch (Exception e) {
            // If a command throws, the error is only logged and no result is sent back to the
            // page.
            LogUtils.error(TAG, e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.debug(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject=" + jsonObject);
        if (livePushView == null) {
            LogUtils.error(TAG, "onReceivedRender, playerView is null!");
            return;
        }
        String appId = "";
        String appVersion = "";
        // App id and version stay empty strings when the page reference or the page itself is
        // gone.
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
        }
        LogUtils.debug(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        livePushView.setAppInfo(appId, appVersion);
        // Attributes are merged into the shared pushConfig first, and then the whole config object
        // is handed to the view.
        parseConfigJson(jsonObject);
        livePushView.setLiveConfig(pushConfig);
        notifySuccess(h5BridgeContext);
    }

    private void parseConfigJson(JSONObject jsonObject) {
        LogUtils.debug(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            // Business id, URL, beauty and device position reset to fixed defaults when absent;
            // every other field keeps its previous value, so a later render with fewer attributes
            // does not clear them.
            pushConfig.businessId = getString(jsonObject, "business-id", "NBLivePushComponent");
            pushConfig.pushUrl = getString(jsonObject, "url", "");
            pushConfig.mode = getString(jsonObject, "mode", pushConfig.mode);
            pushConfig.autoPush = getBoolean(jsonObject, "autopush", pushConfig.autoPush);
            pushConfig.muted = getBoolean(jsonObject, "muted", pushConfig.muted);
            pushConfig.enableCamera = getBoolean(jsonObject, "enableCamera", pushConfig.enableCamera);
            pushConfig.autoFocus = getBoolean(jsonObject, "autoFocus", pushConfig.autoFocus);
            pushConfig.orientation = getString(jsonObject, "orientation", pushConfig.orientation);
            // Beauty is scaled by ten, so "beauty": 0.5 becomes 5.0, and it resets to 0 when the
            // attribute is absent.
            pushConfig.beauty = getFloat(jsonObject, "beauty", 0) * 10;
            pushConfig.aspect = getString(jsonObject, "aspect", pushConfig.aspect);
            pushConfig.minBitrate = getFloat(jsonObject, "minBitrate", pushConfig.minBitrate);
            // Reads the key "maxBitrate", and still accepts the older "mmaxBitrate" spelling when
            // "maxBitrate" is absent.
            pushConfig.maxBitrate = getFloat(jsonObject, "maxBitrate", getFloat(jsonObject, "mmaxBitrate", pushConfig.maxBitrate));
            pushConfig.whiteness = getFloat(jsonObject, "whiteness", pushConfig.whiteness);
            pushConfig.waitingImage = getString(jsonObject, "waiting-image", pushConfig.waitingImage);
            pushConfig.waitingImageHash = getString(jsonObject, "waiting-image-hash", pushConfig.waitingImageHash);
            pushConfig.zoom = getBoolean(jsonObject, "zoom", pushConfig.zoom);
            pushConfig.backgroundMute = getBoolean(jsonObject, "backgroundMute", pushConfig.backgroundMute);
            pushConfig.bitrate = getFloat(jsonObject, "bitrate", pushConfig.bitrate);
            pushConfig.devicePosition = getString(jsonObject, "devicePosition", "front");
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
    }

    /**
     * Returns the default when the key is absent or reading it throws, logging the error, so one
     * bad attribute does not abort parseConfigJson; getFloat and getString follow the same
     * pattern.
     */
    private boolean getBoolean(JSONObject jsonObject, String name, boolean defValue) {
        boolean value = defValue;
        try {
            if (jsonObject.containsKey(name)) {
                value = jsonObject.getBooleanValue(name);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        return value;
    }

    /**
     * Same fallback rule as getBoolean, applied to numeric attributes such as bitrates, beauty and
     * whiteness.
     */
    private float getFloat(JSONObject jsonObject, String name, float defValue) {
        float value = defValue;
        try {
            if (jsonObject.containsKey(name)) {
                value = jsonObject.getFloatValue(name);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        return value;
    }

    private String getString(JSONObject jsonObject, String name, String defaultValue) {
        String value = defaultValue;
        try {
            if (jsonObject.containsKey(name)) {
                // A present key whose value is JSON null yields null here rather than the default.
                value = jsonObject.getString(name);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e);
        }
        return value;
    }

    @Override
    public void onWebViewDestory() {
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewDestroy");
    }

    @Override
    public void onWebViewPause() {
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewPause");
        // Only an active push is paused, and the flag records that the system, not the page, did
        // it.
        if (livePushView != null && livePushView.isPushing()) {
            livePushView.pause();
            mPausedBySystem = true;
        }
    }

    @Override
    public void onWebViewResume() {
        LogUtils.debug(TAG + H5_2_NATIVE, "onWebViewResume");
        if (mPausedBySystem) {
            // The flag is cleared first so a second resume does nothing; if the view is gone, the
            // flag stays cleared and nothing resumes.
            mPausedBySystem = false;
            if (livePushView != null) {
                livePushView.resume();
            }
        }
    }

    /**
     * Answers the bridge call with {"success": true}; when no bridge context is passed, nothing is
     * sent.
     */
    private void notifySuccess(H5BridgeContext h5BridgeContext) {
        if (null != h5BridgeContext) {
            LogUtils.debug(TAG, "notifySuccess");
            JSONObject param = new JSONObject();
            param.put("success", true);
            h5BridgeContext.sendBridgeResult(param);
        }
    }

    private void sendMsgToH5(String msg, JSONObject jsonObject, H5CallBack h5CallBack) {
        // If the page or its bridge is gone, the message is dropped silently and the callback
        // never runs.
        H5Page h5Page = mH5Page.get();
        if (null != h5Page) {
            H5Bridge bridge = h5Page.getBridge();
            if (null != bridge) {
                bridge.sendToWeb(msg, jsonObject, h5CallBack);
            }
        }
    }

    /**
     * Each callback wraps its payload as {"data": {"element": key, ...}} and sends it to the page
     * under a live-pusher event name, or only logs when no view exists.
     */
    private ILiveListener mLiveListener = new ILiveListener() {

        @Override
        public void onStateChanged(final int code) {
            LogUtils.warn(TAG + NATIVE_2_H5, "onLiveStateChanged, code=" + code);
            if (livePushView == null) {
                LogUtils.error(TAG, "onLiveStateChanged, livePushView is null!");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            // The key is the element id set in getView, letting the page route the event to the
            // right element.
            dataObject.put("element", livePushView.getKey());
            dataObject.put("code", code);
            jsonObject.put("data", dataObject);
            LogUtils.debug(TAG, "onLiveStateChanged, json=" + jsonObject.toJSONString());
            sendMsgToH5("nbcomponent.live-pusher.onChangeState", jsonObject, null);
        }

        @Override
        public void onNetworkChanged(final int code) {
            LogUtils.warn(TAG + NATIVE_2_H5, "onNetStatusChanged, code=" + code);
            if (livePushView == null) {
                LogUtils.error(TAG, "onNetStatusChanged, livePushView is null!");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("element", livePushView.getKey());
            // Network status is nested one level deeper; for example, code 3 sends {"data":
            // {"element": "pusher", "info": {"status": 3}}}.
            JSONObject infoObject = new JSONObject();
            infoObject.put("status", code);
            dataObject.put("info", infoObject);
            jsonObject.put("data", dataObject);
            LogUtils.error(TAG, "onNetStatusChanged, json=" + jsonObject.toJSONString());
            sendMsgToH5("nbcomponent.live-pusher.onNetStatus", jsonObject, null);
        }

        @Override
        public void onError(final int code, String msg) {
            LogUtils.error(TAG + NATIVE_2_H5, "onError, code=" + code);
            if (livePushView == null) {
                LogUtils.error(TAG, "onError, livePushView is null!");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("element", livePushView.getKey());
            dataObject.put("error", code);
            // errorMessage is included only when a message is given, while the numeric code is
            // always sent.
            if (msg != null) {
                dataObject.put("errorMessage", msg);
            }
            jsonObject.put("data", dataObject);
            LogUtils.error(TAG, "onError, json=" + jsonObject.toJSONString());
            sendMsgToH5("nbcomponent.live-pusher.onError", jsonObject, null);
        }
    };

}
