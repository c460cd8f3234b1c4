/*
 * Connects a native live-video player to an H5 page as an embedded view whose type is
 * "live-player". getView creates the player through H5BeePlayerFactory, caches this view, applies
 * any initial config and posts "nbcomponent.canrender" to the page. onReceivedRender parses the
 * page's config JSON into fresh UI and video configs and hands them to the player. Page commands
 * reach onReceivedMessage as action strings, and player events come back through
 * onReceiveNativeEvent and handleState, which post JSON to the page's render through sendMsgToH5.
 * The shared field playerView is null before getView succeeds and after onDestroy, and most entry
 * points return early while it is null.
 */
package com.alipay.mobile.beehive.video.h5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.live.MRLivePlayerHelper;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Passes itself to the factory as the last argument of createView, so player events arrive through
 * onReceiveNativeEvent.
 */
public class MRBeeLivePlayerView extends BaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {

    private static final String TAG = "H5LivePlayerView";

    /**
     * These log-tag suffixes mark direction: n2h is used on traffic posted to the page, and h2n on
     * calls coming from the page.
     */
    private static final String NATIVE_2_H5 = "n2h";
    private static final String H5_2_NATIVE = "h2n";

    /**
     * Weakly held, so this view does not keep the page alive; it is only read through
     * getOutPageReference.
     */
    private WeakReference<Page> mOutPageWeakReference;
    /**
     * Set only when onWebViewPause pauses a player that was playing, so onWebViewResume restarts
     * only playback it stopped itself.
     */
    private boolean mPausedBySystem = false;
    /**
     * While true, the next loading-end state is swallowed. Render, stop, completion and error all
     * set it back to true.
     */
    private boolean mFirstPlay = true;

    private BeeVideoPlayerViewWrapper playerView;
    private UIConfig uiConfig;
    private VideoConfig videoConfig;

    private String uniqueKey;
    private String viewId;

    public MRBeeLivePlayerView() {
        RVLogger.e(TAG + H5_2_NATIVE, "H5BeeVideoPlayerView Constructed, hash=" + this.hashCode());
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        // Every built-in UI element is off by default. parseConfigJson rebuilds these same
        // defaults before applying page values.
        this.uiConfig = builder.setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false).setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false).setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false).setNeedErrorHint(false).buildUIConfig();
        this.videoConfig = builder.setVideoId("")
                .setBusinessId("NBVideoPlayerComponent").setKeepScreenOn(true)
                .setNeedThumbnail(false).buildVideoConfig();
    }

    private Page getOutPageReference() {
        // A new reference is made on the first call, or whenever the outer page is currently
        // available. Otherwise the older reference is kept, so a page seen earlier can still be
        // returned while it is alive. If the first call finds no page, the reference wraps null
        // and callers get null.
        if (mOutPageWeakReference == null || getOuterPage() != null) {
            mOutPageWeakReference = new WeakReference<>(getOuterPage());
        }
        return mOutPageWeakReference.get();
    }

    /**
     * Maps player state codes to the numeric codes the page expects, for example state 1 to 2004
     * and state 6 to 5. Every message goes under "data" with the element key, and state codes not
     * listed here post nothing.
     */
    private void handleState(H5Event event) {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("element", playerView.getKey());
        switch (event.code) {
            case 1: // playing
                jsonObject.put("code", 2004);
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 2: // paused
                jsonObject.put("code", 2005);
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 3: // loading
                jsonObject.put("code", 2007);
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 4: // loading end
                jsonObject.put("code", 2008);
                json.put("data", jsonObject);
                // Drops the first loading-end after a (re)start. After onReceivedRender sets the
                // flag, the first state 4 only clears it, and a later state 4, such as one after
                // rebuffering, is posted as 2008.
                if(mFirstPlay){
                    mFirstPlay = false;
                }else {
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING_END, jsonObject=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                }
                break;
            case 6: // render start
                jsonObject.put("code", 5);
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_RENDER_START, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 0: // stopped
                jsonObject.put("code", 2006);
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                // Re-arms suppression, so the first loading-end of the next playback is dropped
                // again.
                mFirstPlay = true;
                break;
            case 5: // completed
                jsonObject.put("code", 4);
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_COMPLETION, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                mFirstPlay = true;
                break;
            case 7: // video dimension
                jsonObject.put("code", 2003);
                json.put("data", jsonObject);
                // jsonObject was already put under "data", and the map holds that reference, so
                // the width and height added here still appear in the message. If extra is not a
                // Bundle, 2003 is posted without dimensions.
                if (event.extra instanceof Bundle) {
                    Bundle bundle = (Bundle) event.extra;
                    jsonObject.put("videoWidth", bundle.getInt("videoWidth"));
                    jsonObject.put("videoHeight", bundle.getInt("videoHeight"));
                }
                LogUtils.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_VIDEO_DIMENSION, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
        }
    }

    /**
     * Rebuilds default configs first, so a key missing from this JSON falls back to its default
     * instead of keeping the value from an earlier render.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        // reset ui config
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        this.uiConfig = builder.setNeedBottomToolBar(false, false).setNeedCenterPlayBtn(false, false).setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false).setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false).setNeedErrorHint(false).buildUIConfig();
        this.videoConfig = builder.setVideoId("").setBusinessId("NBVideoPlayerComponent").setKeepScreenOn(true)
                .setNeedThumbnail(false).buildVideoConfig();
        RVLogger.d(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject=" + jsonObject.toJSONString());

        try {
            videoConfig.videoId = JSONUtils.getStringValue(jsonObject, "src", videoConfig.videoId);
            videoConfig.playMode = JSONUtils.getStringValue(jsonObject, "mode", "live");
            videoConfig.isMuteWhenPlaying = JSONUtils.getBooleanValue(jsonObject, "muted", videoConfig.isMuteWhenPlaying);

            // "vertical" gives 1 and "horizontal" gives 0. Any other string leaves the builder's
            // orientation untouched.
            String orientation = JSONUtils.getStringValue(jsonObject, "orientation", "vertical");
            if ("vertical".equals(orientation)) {
                videoConfig.playOrientation = 1;
            } else if ("horizontal".equals(orientation)) {
                videoConfig.playOrientation = 0;
            }
            videoConfig.minCacheTime = JSONUtils.getFloatValue(jsonObject, "min-cache", 1.0F);
            videoConfig.maxCacheTime = JSONUtils.getFloatValue(jsonObject, "max-cache", 3.0F);

            // extra-info arrives as a JSON string. If it fails to parse, or parses to something
            // that is not an object (which fails the cast), the error is logged and extraInfo
            // stays as built.
            String extraInfoStr = JSONUtils.getStringValue(jsonObject, "extra-info", "");
            if (!TextUtils.isEmpty(extraInfoStr)) {
                try {
                    JSONObject extraInfo = (JSONObject) JSONObject.parse(extraInfoStr);
                    videoConfig.extraInfo = extraInfo;
                } catch (Exception e) {
                    LogUtils.logException(TAG, e);
                }
            }

            uiConfig.needBottomToolbar = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "controls", uiConfig.needBottomToolbar);
            uiConfig.needSliceProgress = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "showThinProgressBar", uiConfig.needSliceProgress);
            // The mute and fullscreen buttons default to the "controls" value read just above. For
            // example, controls=true with no showMuteBtn key shows the mute button.
            uiConfig.showMuteBtn = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "showMuteBtn", uiConfig.needBottomToolbar);
            uiConfig.showFullScreenBtn = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "show-fullscreen-btn", uiConfig.needBottomToolbar);
            uiConfig.showPlayBtn = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "show-play-btn", uiConfig.showPlayBtn);
            uiConfig.needCenterPlayBtn = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "show-center-play-btn", uiConfig.needCenterPlayBtn);
            uiConfig.mobileNetHintLevel = com.alibaba.ariver.kernel.common.utils.JSONUtils.getInt(jsonObject, "mobilenet-hint-type", uiConfig.mobileNetHintLevel);
            // Clamps the level to 0..3, so 5 becomes 3 and -2 becomes 0. The flow-rate display
            // below is on only at level 3.
            uiConfig.mobileNetHintLevel = uiConfig.mobileNetHintLevel > 3 ? 3 : (uiConfig.mobileNetHintLevel < 0 ? 0 : uiConfig.mobileNetHintLevel);
            uiConfig.showFlowRate = uiConfig.mobileNetHintLevel == 3;
            uiConfig.showFirstFrameAsPoster = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(jsonObject, "show-first-frame-as-poster", false);
            uiConfig.needBackView = true;

            // "object-fit" takes precedence and "objectFit" is the fallback, defaulting to
            // "contain". "fill" turns on center crop, "contain" turns it off, and any other value
            // keeps the built setting.
            String objectFitStr = JSONUtils.getStringValue(jsonObject, "object-fit", "");
            if(TextUtils.isEmpty(objectFitStr))
                objectFitStr = JSONUtils.getStringValue(jsonObject, "objectFit", "contain");

            if(!TextUtils.isEmpty(objectFitStr)){
                if(objectFitStr.equals("fill")){
                    videoConfig.needCenterCrop = true;
                }else if(objectFitStr.equals("contain")){
                    videoConfig.needCenterCrop = false;
                }
            }

            uiConfig.needGestureOper = true;
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;
        } catch (Exception e) {
            RVLogger.e(TAG,e);
        }

        RVLogger.d(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        RVLogger.d(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }

    /**
     * Delegates to the player and returns null when no player exists.
     */
    public Bitmap capture() {
        if (playerView != null) {
            return playerView.capture();
        }
        return null;
    }

    @Override
    public Bitmap getSnapshot() {
        // not support currently
        return null;
    }

    @Override
    public String getType() {
        return "live-player";
    }

    /**
     * Returns null, with no player created, when there is no outer page or it has no activity.
     */
    @Override
    public View getView(int width, int height, String uniqueKey, String type, Map<String, String> params) {
        RVLogger.d(TAG + H5_2_NATIVE, "getView, viewId=" + uniqueKey + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
        Page outPageRef = getOutPageReference();
        if (outPageRef == null) {
            return null;
        }
        Activity activity = outPageRef.getPageContext().getActivity();
        if (activity == null) {
            return null;
        }

        this.uniqueKey = uniqueKey;

        // viewId keeps the key without the id suffix that uniqueKey may receive below.
        viewId = uniqueKey;

        String tag = "";
        if (params != null && params.containsKey("id")) {
            // For example, key "v1" with id "live" gives uniqueKey "v1_live" and tag "live".
            this.uniqueKey += "_" + params.get("id");
            tag = params.get("id");
        }
        // The player is registered under the suffixed key, and onDestroy destroys it under that
        // same key.
        BeeVideoPlayerViewWrapper playerView = H5BeePlayerFactory.getInstance().createView(activity, this.uniqueKey, tag, this);
        this.playerView = playerView;
        if (playerView == null) {
            return null;
        }
        playerView.setLive(true);

        //cache the live view
        MRLivePlayerHelper.saveCacheLiveView(uniqueKey, this);

        // Initial config comes from params "data". A parse failure is only logged, and the view is
        // still returned with default configs.
        if (params != null) {
            String data = params.get("data");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject config = JSON.parseObject(data);
                    if (config != null) {
                        parseConfigJson(config);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG,e);
                }
            }
        }

        JSONObject json = new JSONObject();
        json.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", json);

        return playerView;
    }

    /**
     * Does nothing when no callback is supplied.
     */
    protected void notifySuccess(BridgeCallback callback) {
        if (callback != null) {
            RVLogger.d(TAG, "notifySuccess");
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDestroy() {
        // After playerView is cleared, later events, messages and renders return early instead of
        // reaching a destroyed player.
        super.onDestroy();

        RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory, key=" + uniqueKey);
        H5BeePlayerFactory.getInstance().destroyView(uniqueKey);
        playerView = null;
        RVLogger.d(TAG + H5_2_NATIVE + "-ReleaseCall", "onEmbedViewDestory finished, key=" + uniqueKey);
    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + getType() + ", reason=" + visibility);

        if (playerView != null) {
            playerView.visChanged(visibility);
        }
    }

    /**
     * event.event picks the category. Each case fills "data" with the element key plus its own
     * fields, and state changes are delegated to handleState, which builds its own JSON. Typed
     * cases post nothing when extra has the wrong type.
     */
    @Override
    public void onReceiveNativeEvent(H5Event event) {
        RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, event=" + event);
        if (playerView == null) {
            RVLogger.e(TAG, "onReceiveNativeEvent, playerView is null!");
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("element", playerView.getKey());
        switch (event.event) {
            case 0: // state change
                handleState(event);
                break;
            case -1: // error
                // Forwards the raw error code on the same onChangeState channel used for states,
                // and resets first-play suppression.
                jsonObject.put("code", event.code);
                json.put("data", jsonObject);
                RVLogger.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_ERROR, json=" + json.toJSONString());
                mFirstPlay = true;
                sendMsgToH5("nbcomponent.live-player.onChangeState", json);
                break;
            case 1: // time update
                if (event.extra != null && event.extra instanceof H5Event.TimeStruct) {
                    H5Event.TimeStruct structTime = (H5Event.TimeStruct) event.extra;
                    // Times are converted from milliseconds to seconds, for example 12500 becomes
                    // 12.5.
                    jsonObject.put("currentTime", structTime.curTime / 1000.0f);
                    jsonObject.put("userPlayDuration", structTime.curPlayTime / 1000.0f);
                    jsonObject.put("videoDuration", structTime.duration / 1000.0f);
                    json.put("data", jsonObject);
                    RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TIME_UPDATE, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onTimeUpdate", json);
                }
                break;
            case 2: // screen changed
                if (event.extra != null && event.extra instanceof Boolean) {
                    boolean full = (Boolean) event.extra;
                    jsonObject.put("fullScreen", full);
                    jsonObject.put("direction", event.desc);
                    json.put("data", jsonObject);
                    RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onFullScreenChange", json);
                }
                break;
            case 4: // controls shown or hidden
                if (event.extra != null && event.extra instanceof Boolean) {
                    boolean isVisible = (Boolean) event.extra;
                    jsonObject.put("isVisible", isVisible);
                    json.put("data", jsonObject);
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_CONTROLS_SHOWED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onControlVisible", json);
                }
                break;
            case 5: // view clicked
                if (event.extra != null && event.extra instanceof Point) {
                    Point pt = (Point) event.extra;
                    JSONObject ptJson = new JSONObject();
                    ptJson.put("x", pt.x);
                    ptJson.put("y", pt.y);
                    jsonObject.put("ptInView", ptJson);
                    json.put("data", jsonObject);
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_VIEW_CLICKED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onTap", json);
                }
                break;
            case 3: // toolbar action
                // The tag is always sent, but "value" only when extra is a Boolean.
                jsonObject.put("tag", event.desc);
                if (event.extra != null && event.extra instanceof Boolean) {
                    jsonObject.put("value", (Boolean) event.extra);
                }
                json.put("data", jsonObject);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + json.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onUserAction", json);
                break;
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject params, final BridgeCallback callback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedMessage, actionType=" + action + ", data=" + params);

        if (TextUtils.isEmpty(action) || playerView == null) {
            return;
        }
        try {
            int command = -1;
            switch (action) {
                case "play":
                    command = 0;
                    break;
                case "pause":
                    command = 1;
                    break;
                case "mute":
                    command = 2;
                    break;
                case "seek":
                    command = 3;
                    break;
                case "stop":
                    command = 4;
                    break;
                case "sendDanmu":
                    command = 5;
                    break;
                case "playbackRate":
                    command = 6;
                    break;
                case "requestFullScreen":
                    command = 7;
                    break;
                case "exitFullScreen":
                    command = 8;
                    break;
                case "resume":
                    command = 9;
                    break;
            }

            switch (command) {
                case 0:
                    // startPlayPos is not read from page JSON by parseConfigJson, so the position
                    // comes from the built video config.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case 1:
                    playerView.pausePlay();
                    break;
                case 2:
                    if (params != null && params.containsKey("ison")) {
                        boolean mute = params.getBooleanValue("ison");
                        playerView.setMute(mute);
                    }
                    break;
                case 3:
                    if (params != null && params.containsKey("time")) {
                        float timeSec = params.getFloatValue("time");
                        // Converts seconds to milliseconds with truncation, for example 2.5
                        // becomes 2500.
                        long seekMs = (long) (timeSec * 1000.0f);
                        playerView.seekTo(seekMs);
                    }
                    break;
                case 4:
                    playerView.stopPlay();
                    break;
                case 5:
                    break;
                case 6:
                    if (params != null && params.containsKey("rate")) {
                        float rate = params.getFloatValue("rate");
                        playerView.setPlayRate(rate);
                    }
                    break;
                case 7: {
                    int direction = 90;  // default direction when none is given
                    if (params != null && params.containsKey("direction")) {
                        // The value is read as a float and truncated, for example 90.7 becomes 90.
                        direction = (int) params.getFloatValue("direction");
                    }
                    playerView.enterFullScreen(direction);
                    break;
                }
                case 8:
                    playerView.exitFullScreen();
                    break;
                case 9:
                    playerView.resumePlay();
                    break;
            }
            notifySuccess(callback);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject data, final BridgeCallback callback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject=" + data);
        if (playerView == null) {
            RVLogger.e(TAG + H5_2_NATIVE, "onReceivedRender, playerView is null!");
            return;
        }
        String appId = getOutPageReference().getApp().getAppId();
        String appVer = getOutPageReference().getApp().getAppVersion();
        RVLogger.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVer);
        playerView.setAppId(appId, appVer);

        parseConfigJson(data);
        boolean autoPlay = com.alibaba.ariver.kernel.common.utils.JSONUtils.getBoolean(data, "autoplay", false);
        // M3U8 video info is enabled only when the config value "mr_tiny_video_type" equals "3",
        // ignoring case. A missing value gives "" and disables it.
        boolean enableM3u8VideoInfo = "3".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_type", ""));
        playerView.setPlayerConfig(videoConfig, uiConfig, autoPlay, enableM3u8VideoInfo);
        mFirstPlay = true;

        // -100 is passed through as-is when the page sends no "direction" key.
        int direction = com.alibaba.ariver.kernel.common.utils.JSONUtils.getInt(data, "direction", -100);
        playerView.setFullScreenDirection(direction);
        notifySuccess(callback);
    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewPause");
        // Only a playing player is paused and flagged, so a player the user had paused stays
        // paused on resume.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewResume");
        if (mPausedBySystem) {
            mPausedBySystem = false;
            if (playerView != null) {
                // Calls startPlay with position 0L, not resumePlay, which the "resume" command
                // uses.
                playerView.startPlay(0L);
            }
        }
    }

    /**
     * Messages are dropped when no outer page is available. No callback is passed, so nothing
     * reports delivery.
     */
    protected void sendMsgToH5(String action, JSONObject params) {
        Page outPageRef = getOutPageReference();
        if (outPageRef != null) {
            EngineUtils.sendToRender(outPageRef.getRender(), action, params, null);
        }
    }
}
