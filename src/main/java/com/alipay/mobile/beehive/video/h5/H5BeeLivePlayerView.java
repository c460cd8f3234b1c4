/*
 * Hosts a live video player as a native view embedded in an H5 page and bridges messages both
 * ways. The constructor prepares a VideoConfig and a UIConfig with toolbars, buttons and hints
 * turned off. getView then gets the player wrapper from H5BeePlayerFactory, applies the "data"
 * parameter and tells the page the element can render. Later page calls arrive through
 * onReceivedRender, which re-reads the config and hands both configs to the player, and through
 * onReceivedMessage, which runs control actions. Player events come back through
 * onReceiveNativeEvent and go to the page as live-player messages; handlers that use playerView do
 * nothing until getView has set it.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.JSONUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.BeeVideoPlayerBuilder;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.h5.base.BeeBaseEmbedView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

public class H5BeeLivePlayerView extends BeeBaseEmbedView implements BeeVideoPlayerViewWrapper.IEventListener {
    /**
     * Shared with parseConfigJson, which rewrites it on each getView and render call before it is
     * passed to the player.
     */
    private VideoConfig videoConfig;
    private UIConfig uiConfig;
    private BeeVideoPlayerViewWrapper playerView;

    /**
     * Set only after onWebViewPause paused a playing player; onWebViewResume clears it without
     * restarting playback.
     */
    private boolean mPausedBySystem = false;

    public H5BeeLivePlayerView() {
        LogUtils.error6("H5BeePlayerView[DOWN]", "H5BeeLivePlayerView Constructed, hash=" + hashCode());
        BeeVideoPlayerBuilder builder = new BeeVideoPlayerBuilder();
        uiConfig = builder.setNeedBottomToolBar(false, false)
                .setNeedCenterPlayBtn(false, false)
                .setNeedCloseBtn(false, 0, false)
                .setNeedBufferingView(false)
                .setToolbarStyle(false, false, false)
                .setNeedMobileNetHint(false)
                .buildUIConfig();

        // The video id starts empty and is filled from "src" by parseConfigJson.
        videoConfig = builder.setVideoId("")
                .setBusinessId("NBVideoPlayerComponent")
                .setKeepScreenOn(true)
                .setNeedThumbnail(false)
                .buildVideoConfig();
    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> params) {
        LogUtils.debug4("H5BeePlayerView[DOWN]", "getView, viewId=" + viewId + ", mType=" + type + ", dimension=" + width + "x" + height + ", params=" + params);
        Context context = mContext.get();
        if (context == null) {
            return null;
        }
        // With an "id" parameter, the factory key becomes viewId + "_" + id; for example, "v1" and
        // "p" give "v1_p". The same key returns the same wrapper from the factory.
        String id = "";
        if (params != null && params.containsKey("id")) {
            id = params.get("id");
            viewId = viewId + "_" + id;
        }
        playerView = H5BeePlayerFactory.getInstance().createView(context, viewId, id, this);
        if (playerView == null) {
            return null;
        }
        // Marked live before any config is applied, so the flag holds even when the "data" JSON is
        // missing or fails to parse.
        playerView.setLive(true);
        if (params != null) {
            String config = params.get("data");
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(config);
                    if (jsonObject != null) {
                        parseConfigJson(jsonObject);
                    }
                } catch (Exception e) {
                    LogUtils.error7("H5BeePlayerView", e);
                }
            }
        }

        // Tells the page the element is ready, using the wrapper's key; this is sent even when no
        // config was parsed.
        JSONObject jsonTemp = new JSONObject();
        jsonTemp.put("elementid", playerView.getKey());
        sendMsgToH5("nbcomponent.canrender", jsonTemp, null);

        return playerView;
    }

    /**
     * Fields are read one by one, and a thrown exception stops the rest while keeping those
     * already set. A missing "src" keeps the current id, but "mode", "min-cache" and "max-cache"
     * fall back to "live", 1.0 and 3.0 on every call. Example:
     * {"src":"abc","orientation":"horizontal"} gives id "abc", mode "live", landscape and caches
     * of 1.0 and 3.0.
     */
    private void parseConfigJson(JSONObject jsonObject) {
        LogUtils.debug4("H5BeePlayerView[DOWN]", "parseConfigJson, jsonObject=" + jsonObject.toJSONString());
        try {
            videoConfig.videoId = JSONUtils.getStringValue(jsonObject, "src", videoConfig.videoId);
            videoConfig.playMode = JSONUtils.getStringValue(jsonObject, "mode" , "live");
            videoConfig.isMuteWhenPlaying = JSONUtils.getBooleanValue(jsonObject, "muted", videoConfig.isMuteWhenPlaying);
            String playOrien = JSONUtils.getStringValue(jsonObject, "orientation", "vertical");
            // A missing key counts as "vertical"; values other than "vertical" or "horizontal"
            // leave the previous orientation.
            if ("vertical".equals(playOrien)) {
                videoConfig.playOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if ("horizontal".equals(playOrien)) {
                videoConfig.playOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            videoConfig.minCacheTime = JSONUtils.getFloatValue(jsonObject, "min-cache", 1.0f);
            videoConfig.maxCacheTime = JSONUtils.getFloatValue(jsonObject, "max-cache", 3.0f);

            String extraInfo = JSONUtils.getStringValue(jsonObject, "extra-info", "");
            // extra-info is a JSON string nested inside the config; if it does not parse into an
            // object, the previous extraInfo stays.
            if (!TextUtils.isEmpty(extraInfo)) {
                try {
                    videoConfig.extraInfo = (JSONObject) JSONObject.parse(extraInfo);
                } catch (Exception e) {
                    LogUtils.error7("H5BeePlayerView", e);
                }
            }

            // These UI flags are forced on every parse, whatever the page sends.
            uiConfig.needBottomToolbar = false;
            uiConfig.needCenterPlayBtn = false;
            uiConfig.needBackView = true;

            // 容器显示模式,取值：fill（填充容器,有可能画面显示不全）, contain（优先保证画面完全显示，有可能有黑边）,默认值为contain
            String objectFit = JSONUtils.getStringValue(jsonObject, "object-fit", "contain");
            // "fill" turns center crop on and "contain" turns it off; any other value leaves the
            // earlier setting.
            if (!TextUtils.isEmpty(objectFit)) {
                if (objectFit.equals("fill")) {
                    videoConfig.needCenterCrop = true;
                } else if (objectFit.equals("contain")) {
                    videoConfig.needCenterCrop = false;
                }
            }

            uiConfig.needGestureOper = true;
            uiConfig.needPageGesture = false;
            uiConfig.needProgressGesture = false;
        } catch (Exception e) {
            LogUtils.error7("H5BeePlayerView", e);
        }
        LogUtils.debug4("H5BeePlayerView", "pauseConfigJson, videoConfig=" + videoConfig);
        LogUtils.debug4("H5BeePlayerView", "pauseConfigJson, uiConfig=" + uiConfig);
    }

    @Override
    public void onReceiveNativeEvent(H5Event event) {
        LogUtils.debug4("H5BeePlayerView[UP]", "onReceiveNativeEvent, event=" + event);
        if (playerView == null) {
            LogUtils.error6("H5BeePlayerView", "onReceiveNativeEvent, playerView is null!");
            return;
        }

        // Only the error and full-screen branches send these objects; state events build their own
        // in handleState.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.event) {
            // 错误
            case -1:
                // The player's error code goes to the page unchanged on the state-change channel.
                data.put("code", event.code);
                jsonObject.put("data", data);
                LogUtils.error6("H5BeePlayerView", "onReceiveNativeEvent, EVENT_ERROR, json=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
            // 播放状态
            case 0:
                handleState(event);
                break;
            // 全屏切换
            case 2:
                // The switch is reported only when extra is a Boolean, and the direction is taken
                // from the event's desc text.
                if (event.extra != null && (event.extra instanceof Boolean)) {
                    data.put("fullScreen", ((Boolean) event.extra).booleanValue());
                    data.put("direction", event.desc);
                    jsonObject.put("data", data);
                    LogUtils.debug4("H5BeePlayerView", "onReceiveNativeEvent, EVENT_SCREEN_CHANGED, json=" + jsonObject.toJSONString());
                    sendMsgToH5("nbcomponent.live-player.onFullScreenChange", jsonObject, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Translates player state codes to page codes (1→2004, 2→2005, 0→2006, 3→2007) and sends each
     * as onChangeState; any other code sends nothing.
     */
    private void handleState(H5Event event) {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", playerView.getKey());
        switch (event.code) {
            case 1:
                data.put("code", 2004);
                jsonObject.put("data", data);
                LogUtils.warn4("H5BeePlayerView[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PLAYING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
            case 2:
                data.put("code", 2005);
                jsonObject.put("data", data);
                LogUtils.warn4("H5BeePlayerView[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_PAUSE, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
            case 0:
                data.put("code", 2006);
                jsonObject.put("data", data);
                LogUtils.warn4("H5BeePlayerView[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_STOP, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
            case 3:
                data.put("code", 2007);
                jsonObject.put("data", data);
                LogUtils.warn4("H5BeePlayerView[UP]", "onReceiveNativeEvent-handleState, CODE_STATE_INFO_LOADING, jsonObject=" + jsonObject.toJSONString());
                sendMsgToH5("nbcomponent.live-player.onChangeState", jsonObject, null);
                break;
        }
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.debug4("H5BeePlayerView[DOWN]", "onReceivedRender, jsonObject=" + jsonObject);
        if (playerView == null) {
            LogUtils.error6("H5BeePlayerView[DOWN]", "onReceivedRender, playerView is null!");
            return;
        }

        // appId and appVersion stay empty when the page reference is missing or already cleared.
        String appId = "";
        String appVersion = "";
        if (mH5Page != null && mH5Page.get() != null) {
            appId = H5Utils.getString(mH5Page.get().getParams(), "appId");
            appVersion = H5Utils.getString(mH5Page.get().getParams(), "appVersion");
        }
        LogUtils.debug4("H5BeePlayerView", "onReceivedRender, appId=" + appId + ", appVersion=" + appVersion);
        playerView.setAppId(appId, appVersion);

        // Reapplies the render JSON to the configs before they reach the player, so values from
        // here override those parsed in getView.
        parseConfigJson(jsonObject);

        boolean autoPlay = JSONUtils.getBooleanValue(jsonObject, "autoplay", false);
        playerView.setPlayerConfig(videoConfig, uiConfig, autoPlay);

        // A missing "direction" passes -100 through to the player.
        int direction = JSONUtils.getIntValue(jsonObject, "direction", -100);
        playerView.setFullScreenDirection(direction);

        // Reached only when playerView exists; the early return above skips notifySuccess.
        notifySuccess(h5BridgeContext);
    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject jsonObject, H5BridgeContext h5BridgeContext) {
        LogUtils.debug4("H5BeePlayerView[DOWN]", "onReceivedMessage, actionType=" + actionType + ", data=" + jsonObject);
        if (TextUtils.isEmpty(actionType) || playerView == null) {
            return;
        }

        try {
            switch (actionType) {
                case "play":
                    // Play always starts from videoConfig.startPlayPos, which parseConfigJson does
                    // not set.
                    playerView.startPlay(videoConfig.startPlayPos);
                    break;
                case "stop":
                    playerView.stopPlay();
                    break;
                case "pause":
                    playerView.pausePlay();
                    break;
                case "resume":
                    playerView.resumePlay();
                    break;
                case "requestFullScreen":
                    int direction = 0;
                    if (jsonObject != null && jsonObject.containsKey("direction")) {
                        // The direction is read as a float and cut to an int, so 90.7 gives 90; a
                        // missing key gives 0.
                        direction = (int) JSONUtils.getFloatValue(jsonObject, "direction", 0.01f);
                    }
                    playerView.enterFullScreen(direction);
                    break;
                case "exitFullScreen":
                    playerView.exitFullScreen();
                    break;
                case "mute":
                    // Without an "ison" key, the mute state is left alone.
                    if (jsonObject != null && jsonObject.containsKey("ison")) {
                        boolean isMute = JSONUtils.getBooleanValue(jsonObject, "ison", false);
                        playerView.setMute(isMute);
                    }
                    break;
            }
            // Unknown actions still reply with success, while a thrown exception skips the reply.
            notifySuccess(h5BridgeContext);
        } catch (Exception e) {
            LogUtils.error7("H5BeePlayerView", e);
        }
    }

    @Override public void onWebViewPause() {
        super.onWebViewPause();
        // Only a player that is playing is paused here, and only then is the flag set.
        if (playerView != null && playerView.isPlaying()) {
            playerView.pausePlay();
            mPausedBySystem = true;
        }
    }

    @Override public void onWebViewResume() {
        super.onWebViewResume();
        if (mPausedBySystem) {
            mPausedBySystem = false;
        }
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params, int visibility) {
        super.onEmbedViewVisibilityChanged(width, height, viewId, type, params, visibility);
        if (playerView != null) {
            // Forwards the new visibility to the player wrapper.
            playerView.visChanged(visibility);
        }
    }
}
