/*
 * Embeds a native video player in a mini-program page and relays traffic in both directions
 * between the page's front end and that player. getView creates the player through
 * H5BeePlayerFactory, applies the initial "data" parameters and sends "nbcomponent.canrender".
 * After that, onReceivedRender pushes the parsed config to the player, and onReceivedMessage turns
 * action strings into player calls. Player callbacks come back through onReceiveNativeEvent and
 * handleState, which send "nbcomponent.video.*" messages through sendMsgToH5. parseConfigJson
 * mutates the shared videoConfig and uiConfig fields. The render, message and event handlers all
 * return early until getView has set playerView, and again after onDestroy clears it.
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
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 供小程序开发者使用的 BeeVideo 组件视图类
 */
public class MRBeeVideoPlayerView extends BaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {
    private static final String TAG = "H5BeeVideoPlayerView";
    private BeeVideoPlayerViewWrapper playerView;
    private VideoConfig videoConfig;
    private UIConfig uiConfig;
    /**
     * Set only when onWebViewPause pauses a player that was playing, so onWebViewResume restarts
     * playback only in that case and not when the user had paused.
     */
    private boolean mPausedBySystem = false;
    /**
     * While true, the next CODE_STATE_INFO_LOADING_END is swallowed instead of being reported. It
     * is set back to true on stop, completion, error and each render call.
     */
    private boolean mFirstPlay = true;
    /**
     * Built in getView from viewId plus the optional "id" param. onDestroy passes the same key to
     * the factory to release the player.
     */
    private String uniqueKey;
    /**
     * Static, so the flag is shared by every instance in the process. getView turns it true on the
     * first successful creation, and nothing shown resets it.
     */
    private static boolean sHasRegisterBackPressed = false;
    /**
     * Cache for the outer page, refreshed by getOutPageReference.
     */
    private WeakReference<Page> mOutPageWeakReference;
    /**
     * Suffixes appended to TAG in log tags: "h2n" marks front-end-to-native calls and "n2h" marks
     * native-to-front-end messages.
     */
    private static final String H5_2_NATIVE = "h2n";
    private static final String NATIVE_2_H5 = "n2h";

    /**
     * 构造函数，初始化默认参数
     */
    public MRBeeVideoPlayerView() {
        RVLogger.e(TAG + H5_2_NATIVE, "H5BeeVideoPlayerView Constructed, hash=" + this.hashCode());
        // One builder produces both configs. The UI settings are built first, then the video
        // settings.
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        //构建默认的uiConfig
        uiConfig = builder.setNeedBottomToolBar(true, true)
                .setNeedCenterPlayBtn(true, true)
                .setNeedCloseBtn(false, 0, true)
                .setNeedBufferingView(true)
                .setToolbarStyle(true, true, true)
                .showFirstFrameAsPoster(false)
                .setMobileNetHintLevel(1)
                .buildUIConfig();
        // videoId starts empty and is filled from "src" in parseConfigJson. The business id is
        // fixed.
        videoConfig = builder.setVideoId("")
                .setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(true)
                .buildVideoConfig();
    }

    /**
     * The cached reference is rebuilt whenever getOuterPage() is non-null, so it follows the live
     * page. When the outer page is null, the old reference is kept and returns whatever it still
     * holds. On a first call with no page it wraps null, and the method returns null.
     */
    private Page getOutPageReference() {
        if (mOutPageWeakReference == null || getOuterPage() != null) {
            mOutPageWeakReference = new WeakReference<>(getOuterPage());
        }
        return mOutPageWeakReference.get();
    }

    /**
     * Maps event.code to the numeric state sent in "nbcomponent.video.onChangeState": stop 0,
     * playing 1, pause 2, loading 3, completion 4, render start 5. Loading end is reported as 1 as
     * well. Codes not listed send nothing.
     */
    private void handleState(H5Event event) {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.code) {
            case H5Event.CODE_STATE_INFO_STOP:
                data.put("state", 0);
            {
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onChangeState", json);
                // Re-arms the first-play suppression, so the next playback's first loading end is
                // not reported.
                mFirstPlay = true;
            }
            break;
            case H5Event.CODE_STATE_INFO_PAUSE:
                data.put("state", 2);
            {
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onChangeState", json);
            }
            break;
            case H5Event.CODE_STATE_INFO_PLAYING:
                data.put("state", 1);
            {
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onChangeState", json);
            }
            break;
            case H5Event.CODE_STATE_INFO_COMPLETION:
                data.put("state", 4);
            {
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_COMPLETION, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onChangeState", json);
                mFirstPlay = true;
            }
            break;
            case H5Event.CODE_STATE_INFO_LOADING:
                data.put("state", 3);
            {
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onChangeState", json);
            }
            break;
            case H5Event.CODE_STATE_INFO_LOADING_END:
                data.put("state", 1);
            {
                json.put("data", data);
                // The first loading end after a reset only clears the flag. Later ones, such as
                // the end of a rebuffer mid-play, report state 1 again.
                if (mFirstPlay) {
                    mFirstPlay = false;
                } else {
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING_END, jsonObject=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.video.onChangeState", json);
                }
            }
            break;
            case H5Event.CODE_STATE_INFO_RENDER_START:
                data.put("state", 5);
            {
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent-handleState, CODE_STATE_INFO_RENDER_START, jsonObject=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onChangeState", json);
            }
            break;
        }
    }

    /**
     * Absent keys mostly keep the current config value, so a later call layers on top of the
     * getView call. Some keys fall back to fixed defaults on every call instead: min-cache 2,
     * max-cache 8, show-first-frame-as-poster false, object-fit "contain", gesture true,
     * page-gesture false, enable-progress-gesture true.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        RVLogger.d(TAG + H5_2_NATIVE, "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            videoConfig.videoId = JSONUtils.getString(jsonObject, "src", videoConfig.videoId);
            // initial-time is read in seconds and scaled to ms with its fraction kept:
            // an initial-time of 2.7 becomes 2700 ms.
            videoConfig.startPlayPos = Math.round(JSONUtils.getFloat(jsonObject, "initial-time", videoConfig.startPlayPos / 1000f) * 1000f);
            // Unlike initial-time, duration is not scaled and is truncated to a long, so 2.9
            // becomes 2.
            videoConfig.videoDuration = (long) JSONUtils.getFloat(jsonObject, "duration", videoConfig.videoDuration);
            videoConfig.isLooping = JSONUtils.getBoolean(jsonObject, "loop", videoConfig.isLooping);
            videoConfig.isMuteWhenPlaying = JSONUtils.getBoolean(jsonObject, "muted", videoConfig.isMuteWhenPlaying);
            videoConfig.minCacheTime = JSONUtils.getFloat(jsonObject, "min-cache", 2f);
            videoConfig.maxCacheTime = JSONUtils.getFloat(jsonObject, "max-cache", 8f);
            // extra-info arrives as a JSON string. A parse failure, or JSON that is not an object
            // and fails the cast, is logged, and the previous extraInfo stays.
            String extraInfoStr = JSONUtils.getString(jsonObject, "extra-info", "");
            if (!TextUtils.isEmpty(extraInfoStr)) {
                try {
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfoStr);
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            //获得启动时指定的参数
            if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_refer", ""))) {
                if (mOuterPage != null) {
                    Bundle bundle = mOuterPage.getStartParams();
                    try {
                        String videoReferer = BundleUtils.getString(bundle, "videoReferer");  //应用是否需要Refer
                        RVLogger.d(TAG, "needRefer:  videoReferer = " + videoReferer);
                        if ("yes".equalsIgnoreCase(videoReferer)) {
                            videoConfig.referUrl = mOuterPage.getPageURI();
                            RVLogger.d(TAG, "needRefer: " + videoConfig.referUrl);
                        }
                    } catch (Throwable e) {
                        RVLogger.w(TAG, "", e);
                    }
                }
            }

            uiConfig.needBottomToolbar = JSONUtils.getBoolean(jsonObject, "controls", uiConfig.needBottomToolbar);
            uiConfig.needSliceProgress = JSONUtils.getBoolean(jsonObject, "showThinProgressBar", uiConfig.needSliceProgress);
            // Mute and fullscreen buttons default to the controls value just read, so "controls":
            // false hides them unless each key is given explicitly.
            uiConfig.showMuteBtn = JSONUtils.getBoolean(jsonObject, "showMuteBtn", uiConfig.needBottomToolbar);
            uiConfig.showFullScreenBtn = JSONUtils.getBoolean(jsonObject, "show-fullscreen-btn", uiConfig.needBottomToolbar);
            uiConfig.showPlayBtn = JSONUtils.getBoolean(jsonObject, "show-play-btn", uiConfig.showPlayBtn);
            uiConfig.needCenterPlayBtn = JSONUtils.getBoolean(jsonObject, "show-center-play-btn", uiConfig.needCenterPlayBtn);
            uiConfig.mobileNetHintLevel = JSONUtils.getInt(jsonObject, "mobilenet-hint-type", uiConfig.mobileNetHintLevel);
            // Clamps the hint level to the range 0..3, so 5 becomes 3 and -1 becomes 0.
            uiConfig.mobileNetHintLevel = uiConfig.mobileNetHintLevel > 3 ? 3 : uiConfig.mobileNetHintLevel < 0 ? 0 : uiConfig.mobileNetHintLevel;
            // The flow-rate display follows the hint level and is on only at level 3.
            uiConfig.showFlowRate = uiConfig.mobileNetHintLevel == 3;
            uiConfig.showFirstFrameAsPoster = JSONUtils.getBoolean(jsonObject, "show-first-frame-as-poster", false);
            // "fill" "contain" default is "contain"
            String scaleValue = JSONUtils.getString(jsonObject, "object-fit", "contain");
            // Any value other than "fill" or "contain" leaves needCenterCrop as it was.
            if (!TextUtils.isEmpty(scaleValue)) {
                if (scaleValue.equals("fill")) {
                    videoConfig.needCenterCrop = true;
                } else if (scaleValue.equals("contain")) {
                    videoConfig.needCenterCrop = false;
                }
            }
            uiConfig.needGestureOper = JSONUtils.getBoolean(jsonObject, "gesture", true);
            uiConfig.needPageGesture = JSONUtils.getBoolean(jsonObject, "page-gesture", false);
            uiConfig.needProgressGesture = JSONUtils.getBoolean(jsonObject, "enable-progress-gesture", true);

            // The rate-button threshold comes from remote config. An empty or non-numeric string
            // leaves the current threshold unchanged.
            String playRateThresholdStr = RVProxy.get(RVConfigService.class).getConfig("beevideo_show_rateplay_duration_threshold", "");
            try {
                if (!TextUtils.isEmpty(playRateThresholdStr)) {
                    int playRate = Integer.parseInt(playRateThresholdStr);
                    uiConfig.showPlayRateThreshold = playRate;
                }
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        RVLogger.d(TAG, "pauseConfigJson, videoConfig=" + videoConfig);
        RVLogger.d(TAG, "pauseConfigJson, uiConfig=" + uiConfig);
    }

    @Override
    public Bitmap getSnapshot() {
        //TODO 支持快照
        return null;
    }

    @Override
    public String getType() {
        // Component type string that this embed view reports.
        return "video";
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        // Returns null, so no view is embedded, when there is no outer page or activity, or when
        // the factory returns no player.
        RVLogger.d(TAG + H5_2_NATIVE, "getView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
        Page outPage = getOutPageReference();
        if (outPage == null) {
            return null;
        }
        Activity activity = outPage.getPageContext().getActivity();
        if (activity == null) {
            return null;
        }
        // Example: viewId "v1" with param id "myVideo" gives the key "v1_myVideo". Without an id
        // the key is just "v1".
        uniqueKey = viewId;
        String componentId = "";
        if (params != null && params.containsKey("id")) {
            componentId = params.get("id");
            uniqueKey = uniqueKey + "_" + componentId;
        }
        playerView = H5BeePlayerFactory.getInstance().createView(activity, uniqueKey, componentId, this);
        if (playerView == null) {
            return null;
        }
        if (!sHasRegisterBackPressed) {
            sHasRegisterBackPressed = true;
        }
        // Initial configuration comes from the "data" param as a JSON string. A parse failure is
        // logged, and the constructor defaults remain.
        if (params != null) {
            String jsonStr = params.get("data");
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonStr);
                    if (jsonObject != null) {
                        parseConfigJson(jsonObject);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        //向前端发送canRender消息，允许前端渲染原生组件
        JSONObject json = new JSONObject();
        // Sent even when no data param was given. The front end waits for this, keyed by the
        // player's element key, before rendering the component.
        json.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", json);
        return playerView;
    }

    @Override
    public void onAttachedToWebView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player under the same uniqueKey used at creation. Nulling playerView then
        // makes later events, messages and renders return early.
        RVLogger.d("H5BeeVideoPlayerViewh2n-ReleaseCall", "onEmbedViewDestory, key=" + uniqueKey);
        H5BeePlayerFactory.getInstance().destroyView(uniqueKey);
        playerView = null;
        RVLogger.d("H5BeeVideoPlayerViewh2n-ReleaseCall", "onEmbedViewDestory finished, key=" + uniqueKey);
    }

    @Override
    public void onDetachedToWebView() {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int vis) {
        RVLogger.d(TAG + H5_2_NATIVE, "onEmbedViewVisibilityChanged, viewId=" + getViewId() + ", mType=" + getType() + ", reason=" + vis);
        // Visibility changes reach the player only while it exists.
        if (playerView != null) {
            playerView.visChanged(vis);
        }
    }

    @Override
    public void onReceiveNativeEvent(H5Event event) {
        RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, event=" + event);
        // Events arriving after onDestroy, or before getView succeeded, are dropped with a log.
        if (playerView == null) {
            RVLogger.e(TAG, "onReceiveNativeEvent, playerView is null!");
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        // Every outgoing message carries the player's key as "element", so the front end can tell
        // instances apart.
        data.put("element", playerView.getKey());
        switch (event.event) {
            case H5Event.EVENT_CONTROLS_SHOWED:
                // Control visibility is reported only when extra is a Boolean. Otherwise nothing
                // is sent.
                if (event.extra != null && event.extra instanceof Boolean) {
                    Boolean isVisible = (Boolean) event.extra;
                    data.put("isVisible", isVisible);
                    json.put("data", data);
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_CONTROLS_SHOWED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.video.onControlVisible", json);
                }
                break;
            case H5Event.EVENT_ERROR:
                // The code is repeated as data.code, errorCode and error. An empty desc becomes ""
                // in both message fields. The info object is serialized, so data.info arrives as a
                // JSON string.
                data.put("code", event.code);
                JSONObject info = new JSONObject();
                info.put("errorCode", event.code);
                info.put("error", event.code);
                if (!TextUtils.isEmpty(event.desc)) {
                    info.put("errorMsg", event.desc);
                    info.put("errorMessage", event.desc);
                } else {
                    info.put("errorMsg", "");
                    info.put("errorMessage", "");
                }
                if (event.extra != null && event.extra instanceof JSONObject) {
                    info.put("info", (JSONObject) event.extra);
                }
                data.put("info", info.toJSONString());
                json.put("data", data);
                RVLogger.e(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_ERROR, json=" + json.toJSONString());
                // An error re-arms first-play suppression, like stop and completion do.
                mFirstPlay = true;
                sendMsgToH5("nbcomponent.video.onError", json);
                break;
            // Event 0 is a playback state change, decoded further from event.code in handleState.
            case 0: // 播放状态变化
                handleState(event);
                break;
            case H5Event.EVENT_SCREEN_CHANGED:
                if (event.extra != null && event.extra instanceof Boolean) {
                    Boolean alwaysFullScreen = (Boolean) event.extra;
                    data.put("fullScreen", alwaysFullScreen);
                    // direction is taken from the event's desc string, and the event is sent only
                    // when extra is a Boolean.
                    data.put("direction", event.desc);
                    json.put("data", data);
                    RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.video.onFullScreenChange", json);
                }
                break;
            case H5Event.EVENT_TIME_UPDATE:
                if (event.extra != null && event.extra instanceof H5Event.TimeStruct) {
                    H5Event.TimeStruct timeStruct = (H5Event.TimeStruct) event.extra;
                    // Player times are in milliseconds and are sent in seconds, so curTime 1500
                    // becomes 1.5.
                    data.put("currentTime", timeStruct.curTime / 1000f);
                    data.put("userPlayDuration", timeStruct.curPlayTime / 1000f);
                    data.put("videoDuration", timeStruct.duration / 1000f);
                    json.put("data", data);
                    RVLogger.d(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TIME_UPDATE, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.video.onTimeUpdate", json);
                }
                break;
            case H5Event.EVENT_TOOLBAR_ACTION:
                // A Boolean extra is sent as a boolean and a Float as a string, so 1.5f becomes
                // "1.5". Any other extra leaves value out, but the action is still sent.
                data.put("tag", event.desc);
                if (event.extra != null) {
                    if (event.extra instanceof Boolean) {
                        Boolean isMute = (Boolean) event.extra;
                        data.put("value", isMute);
                    } else if (event.extra instanceof Float) {
                        String value = String.valueOf(event.extra);
                        data.put("value", value);
                    }
                }
                json.put("data", data);
                RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_TOOLBAR_ACTION, json=" + json.toJSONString());
                sendMsgToH5("nbcomponent.video.onUserAction", json);
                break;
            case H5Event.EVENT_VIEW_CLICKED:
                // Taps are reported only when extra is a Point, as ptInView x/y.
                if (event.extra != null && event.extra instanceof Point) {
                    Point point = (Point) event.extra;
                    JSONObject ptInView = new JSONObject();
                    ptInView.put("x", point.x);
                    ptInView.put("y", point.y);
                    data.put("ptInView", ptInView);
                    json.put("data", data);
                    RVLogger.w(TAG + NATIVE_2_H5, "onReceiveNativeEvent, EVENT_VIEW_CLICKED, json=" + json.toJSONString());
                    sendMsgToH5("nbcomponent.video.onTap", json);
                }
                break;
        }
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, BridgeCallback bridgeCallback) {
        // Action names are first mapped to an id, then the id to a player call. Unknown names map
        // to -1, make no call and still reach notifySuccess. An exception is logged and no
        // response is sent; an empty action or missing player returns without answering.
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        if (TextUtils.isEmpty(actionType) || playerView == null) {
            return;
        }
        try {
            int actionID;
            switch (actionType) {
                case "play":
                    actionID = 0;
                    break;
                case "pause":
                    actionID = 1;
                    break;
                case "mute":
                    actionID = 2;
                    break;
                case "seek":
                    actionID = 3;
                    break;
                case "stop":
                    actionID = 4;
                    break;
                case "sendDanmu":
                    actionID = 5;
                    break;
                case "playbackRate":
                    actionID = 6;
                    break;
                case "requestFullScreen":
                    actionID = 7;
                    break;
                case "exitFullScreen":
                    actionID = 8;
                    break;
                default:
                    actionID = -1;
                    break;
            }
            switch (actionID) {
                case 0:
                    // Play always passes the configured startPlayPos from initial-time.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case 1:
                    playerView.pausePlay();
                    break;
                case 2:
                    // Without "ison" nothing changes, yet success is still reported.
                    if (jsonObject != null && jsonObject.containsKey("ison")) {
                        boolean isMute = jsonObject.getBooleanValue("ison");
                        playerView.setMute(isMute);
                    }
                    break;
                case 3:
                    if (jsonObject != null && jsonObject.containsKey("time")) {
                        //"time"值单位是s，转为ms
                        long startPlayTimePos = (long) (jsonObject.getFloatValue("time") * 1000);
                        playerView.seekTo(startPlayTimePos);
                    }
                    break;
                case 4:
                    playerView.stopPlay();
                    break;
                case 5:
                    //TODO 发送弹幕
                    break;
                case 6: //播放速度
                    if (jsonObject != null && jsonObject.containsKey("rate")) {
                        float rate = jsonObject.getFloatValue("rate");
                        playerView.setPlayRate(rate);
                    }
                    break;
                case 7: //进入全屏，转向指定角度
                    // Without "direction" the player rotates 90 degrees. A float value is
                    // truncated, so 270.9 becomes 270.
                    int direction = 90; // 默认 90 度横屏
                    if (jsonObject != null && jsonObject.containsKey("direction")) {
                        direction = (int) jsonObject.getFloatValue("direction");
                    }
                    playerView.enterFullScreen(direction);
                    break;
                case 8: //退出全屏
                    playerView.exitFullScreen();
                    break;
                default:
                    break;
            }
            notifySuccess(bridgeCallback);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback bridgeCallback) {
        RVLogger.d(TAG + H5_2_NATIVE, "onReceivedRender, jsonObject=" + jsonObject);
        if (playerView == null) {
            RVLogger.e(TAG + H5_2_NATIVE, "onReceivedRender, playerView is null!");
            return;
        }
        // App id and version are read from the outer page and sent to the player before the config
        // is applied.
        String appId = getOutPageReference().getApp().getAppId();
        String appVersion = getOutPageReference().getApp().getAppVersion();
        RVLogger.d(TAG, "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        //传给播放器应用的appId和appVersion
        playerView.setAppId(appId, appVersion);
        //解析配置信息
        parseConfigJson(jsonObject);
        //是否自动播放
        boolean autoPlay = JSONUtils.getBoolean(jsonObject, "autoplay", false);
        //更新配置信息到播放器
        playerView.setPlayerConfig(videoConfig, uiConfig,
                autoPlay, "3".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("mr_tiny_video_type", "")));
        // A new render re-arms the first loading-end suppression.
        mFirstPlay = true;
        // When "direction" is absent, -100 is passed to the player unchanged.
        int orientation = JSONUtils.getInt(jsonObject, "direction", -100);
        playerView.setFullScreenDirection(orientation);
        //回调函数
        notifySuccess(bridgeCallback);
    }

    @Override
    public void onRequestPermissionResult(int b, String[] strings, int[] i) {
    }

    @Override public void onWebViewPause() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewPause");
        // Only a player that is actually playing is paused, and the flag records that this pause
        // came from the web view.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override public void onWebViewResume() {
        RVLogger.d(TAG + H5_2_NATIVE, "onWebViewResume");
        if (mPausedBySystem) {
            mPausedBySystem = false;
            if (playerView != null) {
                // Resume passes 0L as the start position, unlike the "play" action, which passes
                // startPlayPos.
                playerView.startPlay(0L);
            }
        }
    }

    protected void notifySuccess(BridgeCallback bridgeCallback) {
        // A null callback is skipped, so callers may pass one freely.
        if (bridgeCallback != null) {
            RVLogger.d(TAG, "notifySuccess");
            bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    protected void sendMsgToH5(String type, JSONObject data) {
        Page outPage = getOutPageReference();
        // When the page is gone the message is dropped silently. The render is read from the page
        // at the moment of sending.
        if (outPage != null) {
            EngineUtils.sendToRender(outPage.getRender(), type, data, null);
        }
    }
}
