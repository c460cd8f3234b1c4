/*
 * Adapts the host's embed-view callbacks to one video view that a subclass creates and destroys.
 * getView creates the view once, stores it in baseView, and refreshes its config on every call.
 * onReceivedMessage rejects a missing view or an empty action with an error reply, then maps known
 * action names to playback methods with an exact, case-sensitive match and passes the rest to
 * sendMessage. onReceivedRender forwards render data, onDestroy hands the view to destroyView, and
 * the remaining hooks only log. Messages, renders and destroy need a prior successful getView.
 */
package com.alibaba.ariver.jsapi.multimedia.video;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * embed view 实现，业务需要继承 VideoBaseEmbedView，并且
 * 实现各方法对应的接口
 */
public abstract class VideoBaseEmbedView implements IEmbedView {
    private static final String TAG = "VideoBaseEmbedView";

    // BASEVIEW ACTION
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_STOP = "stop";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_RESUME = "resume";
    public static final String ACTION_MUTE = "mute";
    public static final String ACTION_SEEK = "seek";
    public static final String ACTION_SEND_DANMU = "sendDanmu";
    public static final String ACTION_PLAY_RATE = "playbackRate";
    public static final String ACTION_REQ_FULLSCREEN = "requestFullScreen";
    public static final String ACTION_EXIT_FULLSCREEN = "exitFullScreen";


    /**
     * Shared by every callback; null until createView returns a view inside getView.
     */
    protected VideoBaseView baseView;

    /**
     * 业务创建view, baseview 必须在 getView 接口时创建返回
     */
    abstract public VideoBaseView createView(Map<String, String> params);

    /**
     * Invoked from onDestroy with the stored view, and only when getView created one.
     */
    abstract public void destroyView(VideoBaseView view);

    /**
     * 默认返回 null
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public String getType() {
        return "video";
    }

    /**
     * 这里返回 baseview, 注意只创建一次
     */
    @Override
    public View getView(int width, int height, String viewId, String pageId, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height +
                ", viewId=" + viewId + ", type=" + pageId + ", params=" + params);
        // The first call creates the view; every later call reuses it whatever size or params the
        // host passes.
        if (baseView == null) {
            baseView = createView(params);
        }
        // A null from createView leaves the host with no view, and later messages and renders get
        // the not-initialized error.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return null;
        }
        // Reapplied on each call, so the view always reflects the latest page params.
        baseView.setConfig(params);
        return baseView;
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        // Only logs; attach, detach, visibility, parameter and permission events are not passed to
        // the view.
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
        // Without a prior getView the early return above skips this, so destroyView never receives
        // null.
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
    public void onParamChanged(String[] params, String[] values) {
        RVLogger.d(TAG, "onParamChanged, names=" + params + ", values=" + values);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    /**
     * 这里响应 action, 传递到 baseview 中，执行相关操作
     */
    @Override
    public void onReceivedMessage(String action, JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage, actionType=" + action + ", data=" + data);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            // Code -1 reaches the page only when a callback is given; otherwise the failure is
            // only logged.
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // isEmpty catches both null and "", and this check must come first, because a switch on a
        // null String throws NullPointerException.
        if (TextUtils.isEmpty(action)) {
            RVLogger.e(TAG, "Error: actionType invalid");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "action invalid"));
            }
            return;
        }
        // A String switch compares with equals, so "play" calls startPlay but "Play" falls to
        // default and goes to sendMessage. ACTION_RESUME has no case, so "resume" also goes to
        // sendMessage.
        switch (action) {
            case ACTION_EXIT_FULLSCREEN:
                baseView.exitFullScreen(callback);
                break;
            case ACTION_SEND_DANMU:
                baseView.sendDanmu(data, callback);
                break;
            case ACTION_MUTE:
                baseView.setMute(data, callback);
                break;
            case ACTION_PLAY:
                baseView.startPlay(data, callback);
                break;
            case ACTION_SEEK:
                baseView.seekTo(data, callback);
                break;
            // stop and pause receive only the callback; any data sent with them is not passed on.
            case ACTION_STOP:
                baseView.stopPlay(callback);
                break;
            case ACTION_PAUSE:
                baseView.pausePlay(callback);
                break;
            // "requestFullScreen" passes its data to enterFullScreen, while "exitFullScreen" above
            // passes only the callback.
            case ACTION_REQ_FULLSCREEN:
                baseView.enterFullScreen(data, callback);
                break;
            case ACTION_PLAY_RATE:
                baseView.setPlayRate(data, callback);
                break;
            // Any other non-empty action goes to the view with its name and data, so a subclass
            // can add actions without changing this switch.
            default:
                baseView.sendMessage(action, data, callback);
                break;
        }
    }

    /**
     * 这里响应 render, 传递到 baseview 中，执行相关操作
     */
    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender, data=" + data);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            if (callback != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "baseview not initialized"));
            }
            return;
        }
        // Render data goes to the view unchanged, and the view replies through the same callback.
        baseView.renderView(data, callback);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResult) {
        RVLogger.d(TAG, "onRequestPermissionResult, resultCode=" + requestCode + ", permissions=" + permissions + ", grantResult=" + grantResult);
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    /**
     * 当 webview pause 时调用
     */
    @Override
    public void onWebViewPause() {
        // Only logs; the view is not told that the web view paused.
        RVLogger.d(TAG, "onWebViewPause");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    /**
     * 当 webview resume 时调用
     */
    @Override
    public void onWebViewResume() {
        // Only logs; the view is not told that the web view resumed.
        RVLogger.d(TAG, "onWebViewResume");
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
        }
    }

    @Override
    public void sendEvent(String eventName, JSONObject data, IEmbedCallback iEmbedCallback) {
        // Events are only logged and are not forwarded to the view.
        RVLogger.d(TAG, "sendEvent, eventName=" + eventName + ", data=" + data);
    }
}
