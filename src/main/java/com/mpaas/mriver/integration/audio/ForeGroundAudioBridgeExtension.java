/*
 * Serves the foreground-audio JavaScript bridge actions: play, pause, stop, seek, option get and
 * set, monitor start and stop, and destroy. Every action enters onActionCalled, which fetches the
 * music service, reads the app and user ids, registers this object for app pause and resume, and
 * finds or creates a PlayerInstance keyed by audioPlayerID before dispatchAction calls into it.
 * Each PlayerInstance wraps one service media player and relays its callbacks to the page Render,
 * mostly only while monitoring is on. Two static collections are shared by all extension
 * instances: renders for interruption broadcasts, and hash codes of backgrounded apps and
 * activities, which block autoplay. Players the service reuses or destroys move to expiredPlayers,
 * so later calls on their id report code 10005.
 */
package com.mpaas.mriver.integration.audio;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.apxmmusic.PlayError;
import com.alipay.multimedia.mediaplayer.service.APMediaPlayerService;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pause and resume notifications arrive only after parseAppInfo has registered this object for the
 * calling App. Registration is per App and is not made at construction.
 */
public class ForeGroundAudioBridgeExtension implements AppPausePoint, AppResumePoint, BridgeExtension {
    private static final String TAG = "jsapi:ForegroundAudio";
    /**
     * onActionCalled matches the incoming action against these names. Only the set-option and
     * start-monitor names may create a player that does not exist yet.
     */
    private static final String ACTION_PLAY = "playForegroundAudio";
    private static final String ACTION_PAUSE = "pauseForegroundAudio";
    private static final String ACTION_STOP = "stopForegroundAudio";
    private static final String ACTION_SET_FOREGROUND_AUDIO_OPTION = "setForegroundAudioOption";
    private static final String ACTION_GET_FOREGROUND_AUDIO_OPTION = "getForegroundAudioOption";
    private static final String ACTION_DESTROY = "destroyForegroundAudio";
    private static final String ACTION_START_MONITOR_FOREGROUND_AUDIO = "startMonitorForegroundAudio";
    private static final String ACTION_STOP_MONITOR_FOREGROUND_AUDIO = "stopMonitorForegroundAudio";
    private static final String ACTION_SEEK = "seekForegroundAudio";

    /**
     * A missing or empty value falls back to "DEFAULT_PLAYER", so every call that omits the id
     * drives the same shared player.
     */
    private static final String KEY_AUDIO_PLAYER_ID = "audioPlayerID";
    /**
     * setForegroundAudioOption reads a nested JSON object under this key, and only the first
     * recognised attribute in it is applied.
     */
    private static final String KEY_OPTION_ENTRY = "option";
    private static final String KEY_OPTION_NAME = "optionName";
    // Attributes.
    private static final String ATTR_PLAY_RATE = "playbackRate";
    private static final String ATTR_SRC = "src";
    private static final String ATTR_START_TIME = "startTime";
    private static final String ATTR_AUTO_PLAY = "autoplay";
    private static final String ATTR_LOOP = "loop";
    private static final String ATTR_VOLUME = "volume";
    private static final String ATTR_DURATION = "duration";
    private static final String ATTR_CURRENT_TIME = "currentTime";
    private static final String ATTR_BUFFERED = "buffered";
    private static final String ATTR_PAUSED = "paused";
    private static final String ATTR_SUPPORT_BACKGROUND_PLAY = "supportBackgroundPlay";
    private static final String ATTR_C_CODE = "ccode";
    /**
     * When enabled, play marks the current src in AudioStateRecordManager and adds listeners that
     * save progress and clear the record on completion, keyed by the raw url.
     */
    public static final String ATTR_RECORD_PLAY_STATE = "isRecordAudioPlayState";

    /**
     * Events sent through broadcastEvent need monitoring enabled and a render. ON_ERROR and
     * ON_ERROR_RECYCLE go out directly whenever a render is known.
     */
    private static final String ON_PLAY = "onForegroundAudioPlay";
    private static final String ON_STOP = "onForegroundAudioStop";
    private static final String ON_PAUSE = "onForegroundAudioPause";
    private static final String ON_ENDED = "onForegroundAudioEnded";
    private static final String ON_TIME_UPDATE = "onForegroundAudioTimeUpdate";
    private static final String ON_ERROR = "onForegroundAudioError";
    private static final String ON_ERROR_RECYCLE = "onForegroundAudioErrorRecycle";
    private static final String ON_CAN_PLAY = "onForegroundAudioCanPlay";
    private static final String ON_WAITING = "onForegroundAudioWaiting";
    private static final String ON_SEEKING = "onForegroundAudioSeeking";
    private static final String ON_SEEKED = "onForegroundAudioSeeked";

    /**
     * parseAppInfo overwrites these on every action from the calling page. A PlayerInstance copies
     * appId and userId at creation, so later changes do not reach existing players.
     */
    private String mAppId = null;
    private String appVersion = null;
    private String mUserId = null;
    /**
     * Shared across all extension instances: one Render per app id, where the most recent calling
     * page of that app replaces the earlier one. onFinalized removes the entry for its own app.
     */
    private static Map<String, Render> sInterruptHandlers = new HashMap<>();
    /**
     * Fetched on the first action and kept for this extension's lifetime. The same service creates
     * the media player of every PlayerInstance this extension makes.
     */
    private APMusicPlayerService mMusicService;
    /**
     * One listener object for the whole process. initMusicServices installs it on the service from
     * every extension instance.
     */
    private static InterruptListener sInterruptListener = new InterruptListener();

    /**
     * Relays the service's audio interruption start and end to every app that has made a call,
     * using the render stored for that app. The events carry no payload.
     */
    static final class InterruptListener implements APMusicPlayerService.IAudioInterruptListener {
        @Override
        public void onBegin() {
            if (sInterruptHandlers != null && !sInterruptHandlers.isEmpty()) {
                Set<Map.Entry<String, Render>> entrySet = sInterruptHandlers.entrySet();
                Iterator<Map.Entry<String, Render>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Render> next = iterator.next();
                    Render bridge = next.getValue();
                    // The app's last recorded render receives the event, even when a different
                    // page of that app is currently showing.
                    EngineUtils.sendToRender(bridge, "audioInterruptionBegin", null, null);
                }
            }
        }

        @Override
        public void onEnd() {
            if (sInterruptHandlers != null && !sInterruptHandlers.isEmpty()) {
                Set<Map.Entry<String, Render>> entrySet = sInterruptHandlers.entrySet();
                Iterator<Map.Entry<String, Render>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Render> next = iterator.next();
                    Render bridge = next.getValue();
                    EngineUtils.sendToRender(bridge, "audioInterruptionEnd", null, null);
                }
            }
        }
    }

    /**
     * Players that accept actions, keyed by audioPlayerID. Entries are added only by
     * onActionCalled and removed by destroy, onReuseOrDestroy or onFinalized.
     */
    private Map<String/*id*/, PlayerInstance> activePlayers = new HashMap<>();
    /**
     * Holds players the service reused or destroyed. A later call with such an id can then send
     * the player's recycle event before the 10005 error. Entries leave this map only when
     * onFinalized clears it.
     */
    private Map<String/*id*/, PlayerInstance> expiredPlayers = new HashMap<>();
    // Record app page pause state , use to do page state check when state change.
    private static Set<Integer> sActivityStoppedRecord = new LinkedHashSet<>();
    // Record the page where called.
    private Set<Integer> mActivityRecord = new HashSet<>();

    /**
     * AudioSafeGuard for information security.
     */
    static final class AudioSafeCheck implements IEventSubscriber, Runnable {
        /**
         * Held weakly so a pending check does not keep the player reachable. If the player is
         * collected, the ack is consumed without effect.
         */
        private WeakReference<PlayerInstance> playerRef;
        private String url;
        private String appId;
        private String userId;
        /**
         * The callback and render come from the setSrc request. The render receives the
         * illegal-audio error whether or not monitoring is enabled.
         */
        private BridgeCallback callback;
        private Render render;

        public AudioSafeCheck(PlayerInstance player, String url, String appId, String userId, BridgeCallback callback, Render bridge) {
            this.playerRef = new WeakReference<>(player);
            this.url = url;
            this.appId = appId;
            this.userId = userId;
            this.callback = callback;
            this.render = bridge;
        }

        /**
         * Receives acks posted on "bee_check_audio_ack", delivered on the UI thread as registered
         * in run(). Playback is stopped only when the ack says not passed, the player is still
         * reachable, and both the ack url and the player's current src equal the checked url. A
         * src replaced in the meantime is therefore left playing.
         */
        public final void onEvent(String event, Object obj) {
            RVLogger.d(TAG, "onEvent### " + event + ", data = " + obj);
            // An ack for another url is ignored; otherwise unregister before inspecting the rest of
            // the payload so each check handles exactly one ack, even when the payload is not a Map.
            if (obj instanceof Map && !TextUtils.equals((String) ((Map) obj).get("url"), this.url)) {
                return;
            }
            EventBusManager.getInstance().unregister(this);
            if (obj instanceof Map) {
                Map map = (Map) obj;
                boolean passed = (boolean) map.get("passed");
                String parsedUrl = (String) map.get("url");
                PlayerInstance player = playerRef.get();
                if (passed || player == null) {
                    return;
                }
                if (TextUtils.equals(parsedUrl, this.url)
                        && TextUtils.equals(player.getCurrentSrc(), parsedUrl)) {
                    RVLogger.d(TAG, "Force stop by infoSec!");
                    // stop replies through lastCallback, the callback of the player's most recent
                    // recorded action, because this ack has no request of its own.
                    player.stop(player.lastCallback);
                    notifyAudioIllegal();
                }
            }
        }

        /**
         * Sends the render {data: {errCode: 10006, errMessage: "Audio illegal(10006)"}}. The error
         * sits under "data", unlike PlayerInstance.onError, which puts errCode at the top level.
         */
        private void notifyAudioIllegal() {
            JSONObject json = new JSONObject();
            json.put("errCode", 10006);
            json.put("errMessage", getErrorMessageByCode(10006, 10006));
            JSONObject content = new JSONObject();
            content.put("data", json);
            EngineUtils.sendToRender(this.render, ON_ERROR, content, null);
        }

        /**
         * After this, acks no longer reach this object. It is called when a new check replaces
         * this one or a source that is not type 5 is loaded.
         */
        public final void destroy() {
            RVLogger.d(TAG, "destroy### ");
            EventBusManager.getInstance().unregister(this);
        }

        /**
         * Registers for the ack before posting the request, so an ack delivered right after the
         * post is not missed. onStart calls this on every playback start, so each start sends a
         * fresh request carrying url, appId and userId.
         */
        public final void run() {
            RVLogger.d(TAG, "run###");
            EventBusManager.getInstance().register(this, ThreadMode.UI, "bee_check_audio_ack");
            Map<String, Object> data = new HashMap<>();
            data.put("url", this.url);
            data.put("appId", this.appId);
            data.put("userId", this.userId);
            EventBusManager.getInstance().post(data, "bee_check_audio");
        }
    }

    /**
     * Only the first call on this extension fetches the service and installs both listeners. Later
     * calls return at once.
     */
    private void initMusicServices() {
        if (mMusicService == null) {
            mMusicService = MicroServiceUtil.getService(APMusicPlayerService.class);
            // The instance listener searches this extension's activePlayers, so the service's
            // reuse or destroy reports affect only players created here.
            mMusicService.setPlayerInsListener(new APMusicPlayerService.IPlayerInsListener() {
                @Override
                public void onUpdateIns(APMediaPlayerService player, int i) {
                    // Status 2 and 3: the player instance is reused or destroyed.
                    if (i == 2 || i == 3) {
                        onReuseOrDestroy(player, i);
                    }
                }
            });
            mMusicService.setAudioInterruptListener(sInterruptListener);
        }
    }

    /**
     * Finds the first active entry whose media player is the same object (identity comparison) and
     * moves it to expiredPlayers. For example, if player "a" wraps service player P and the
     * service reports status 2 for P, a later play on "a" gets a 10005 error. The player is not
     * stopped here.
     */
    private void onReuseOrDestroy(APMediaPlayerService player, int i) {
        if (activePlayers != null && !activePlayers.isEmpty()) {
            String nullId = null;
            Set<Map.Entry<String, PlayerInstance>> entrySet = activePlayers.entrySet();
            for (Map.Entry<String, PlayerInstance> entry : entrySet) {
                PlayerInstance instance = entry.getValue();
                APMediaPlayerService iPlayer = instance.mediaPlayer;
                if (iPlayer == player) {
                    nullId = entry.getKey();
                    break;
                }
            }
            // nullId stays null when no active player wraps the reported media player. In that
            // case nothing moves.
            if (!TextUtils.isEmpty(nullId)) {
                RVLogger.d(TAG, "Remove player id = " + nullId + " when onUpdateIns##status = " + i);
                PlayerInstance removed = activePlayers.remove(nullId);
                expiredPlayers.put(nullId, removed);
            }
        }
    }

    /**
     * The bound parameters of these action methods are not used. onActionCalled reads the id and
     * every option again from the raw request JSON.
     */
    @ActionFilter
    public void startMonitorForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_START_MONITOR_FOREGROUND_AUDIO, param, page, callback);
    }

    @ActionFilter
    public void destroyForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_DESTROY, param, page, callback);
    }

    /**
     * This action and startMonitorForegroundAudio are the only ones that create a player for an
     * unknown id. Setting an option is therefore how a page makes a new player.
     */
    @ActionFilter
    public void setForegroundAudioOption(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingParam({"option"}) String option, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_SET_FOREGROUND_AUDIO_OPTION, param, page, callback);
    }

    @ActionFilter
    public void getForegroundAudioOption(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingParam({KEY_OPTION_NAME}) String name, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_GET_FOREGROUND_AUDIO_OPTION, param, page, callback);
    }

    @ActionFilter
    public void playForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_PLAY, param, page, callback);
    }

    @ActionFilter
    public void pauseForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_PAUSE, param, page, callback);
    }

    @ActionFilter
    public void stopForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_STOP, param, page, callback);
    }

    @ActionFilter
    public void stopMonitorForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_STOP_MONITOR_FOREGROUND_AUDIO, param, page, callback);
    }

    /**
     * position is in seconds. PlayerInstance.seek multiplies it by 1000 before calling seekTo.
     */
    @ActionFilter
    public void seekForegroundAudio(@BindingParam({KEY_AUDIO_PLAYER_ID}) String id, @BindingParam({"position"}) int position, @BindingRequest final JSONObject param, @BindingNode(Page.class) Page page, @BindingCallback BridgeCallback callback) {
        onActionCalled(ACTION_SEEK, param, page, callback);
    }

    /**
     * @param errorCode       String range error.
     * @param platformErrCode Detail error code for original platform.
     * @return message
     */
    public static String getErrorMessageByCode(int errorCode, int platformErrCode) {
        // Picks a label from errorCode and appends platformErrCode in parentheses. For example,
        // (10002, 100) gives "Network error(100)". Any code outside 10001 to 10007, such as -1
        // from mapErrorCode, gives "Unknown error(...)".
        StringBuilder message = new StringBuilder();
        switch (errorCode) {
            case 10001:
                message.append("System error(");
                break;
            case 10002:
                message.append("Network error(");
                break;
            case 10003:
                message.append("File error(");
                break;
            case 10004:
                message.append("Format error(");
                break;
            case 10005:
                message.append("Player was eliminated(");
                break;
            case 10006:
                message.append("Audio illegal(");
                break;
            case 10007:
                message.append("Parse audio src error(");
                break;
            default:
                message.append("Unknown error(");
                break;
        }
        message.append(platformErrCode).append(")");
        return message.toString();
    }

    /**
     * @param code Original error.
     * @return Mapped error,range error.
     */
    public static int mapErrorCode(int code) {
        // Folds player error codes into the 10001 to 10007 range used in error events. Several
        // inputs share a result: -1010 and -110 both give 10001, -2046 and 100 give 10002, -1007
        // and 200 give 10004. Anything not listed gives -1.
        switch (code) {
            case -2046:
                return 10002;
            case -1010:
                return 10001;
            case -1007:
            case 200:
                return 10004;
            case -1004:
                return 10003;
            case -110:
                return 10001;
            case 100:
                return 10002;
            default:
                return -1;
        }
    }

    @Override
    public void onAppPause(App app) {
        // App invisible,handle play behavior.
        sActivityStoppedRecord.addAll(mActivityRecord);
        handlePageExit(app.hashCode());
    }

    /**
     * ak is added to the stopped set, then each active player without supportBackgroundPlay is
     * paused. pauseOnBackground also sends a success response to the player's lastCallback when it
     * is not null.
     */
    private void handlePageExit(int ak) {
        // App page paused
        sActivityStoppedRecord.add(ak);
        RVLogger.d(TAG, "Add activityRecord " + ak + " stop flag.");
        if (activePlayers != null && !activePlayers.isEmpty()) {
            RVLogger.d(TAG, "Pause all active players.");
            Set<Map.Entry<String, PlayerInstance>> entrySet = activePlayers.entrySet();
            Iterator<Map.Entry<String, PlayerInstance>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                PlayerInstance player = iterator.next().getValue();
                if (player.isSupportBackgroundPlay()) {
                    RVLogger.d(TAG, "PlayerInstance support background play, keep when activity stop.");
                } else {
                    RVLogger.d(TAG, "Pause audio,when activity stop.");
                    player.pauseOnBackground();
                }
            }
        }
    }

    /**
     * Clears the stopped flags for this app and its recorded activities so autoplay works again.
     * Players paused on background are not restarted; the page must call play.
     */
    @Override
    public void onAppResume(App app) {
        // App visible
        int ak = app.hashCode();
        sActivityStoppedRecord.remove(app.hashCode());
        sActivityStoppedRecord.removeAll(mActivityRecord);
        RVLogger.d(TAG, "Remove pageRecord " + ak + " stop flag.");
    }

    /**
     * The order of steps matters. The service must exist before a player can be created,
     * parseAppInfo must set mAppId before recordAPPInterruptHandler uses it, and the activity is
     * recorded before dispatch. The method returns true on every path, including errors, so
     * results reach the page only through the callback.
     */
    protected boolean onActionCalled(String action, JSONObject param, Page page, BridgeCallback callback) {
        initMusicServices();
        parseAppInfo(page);
        recordAPPInterruptHandler(page);
        beforeActionCalled(callback, action, param);
        recordCalledActivity(page);
        String id = param.getString(KEY_AUDIO_PLAYER_ID);
        // Use a default id.
        if (TextUtils.isEmpty(id)) {
            id = "DEFAULT_PLAYER";
        }
        RVLogger.d(TAG, "onActionCalled### action = " + action + ",id = " + id + ",param = " + param);
        // Only activePlayers is searched. An id that has expired counts as unknown here, and
        // notifyNoPlayerError handles it.
        PlayerInstance instance = activePlayers.get(id);
        if (instance == null) {
            // Check if operate interface setForegroundAudioOption / startMonitorForegroundAudio ...
            boolean shouldCreateInsAdvance =
                    ACTION_SET_FOREGROUND_AUDIO_OPTION.equalsIgnoreCase(action)
                            || ACTION_START_MONITOR_FOREGROUND_AUDIO.equalsIgnoreCase(action);
            if (shouldCreateInsAdvance) {
                // -1 marks a player with no known activity. autoPlayAfterSetSrc then checks -1
                // against the stopped set.
                int hashCode = -1;
                Render render;
                if (page == null || (render = page.getRender()) == null
                        || render.getActivity() == null) {
                    // Do nothing with hashCode.
                } else {
                    hashCode = render.getActivity().hashCode();
                }
                // The new player gets the appId and userId current at this call. It has no render
                // until startMonitorForegroundAudio runs.
                instance = new PlayerInstance(id, this.mAppId, this.mUserId, this.mMusicService, hashCode);
                activePlayers.put(id, instance);
            } else {// Unknown player.
                // For example, calling play on "p1" before any option was set for "p1" returns
                // success false with errorCode 10005.
                notifyNoPlayerError(callback, id);
                return true;
            }
        }
        dispatchAction(id, action, param, page, callback, instance);
        return true;
    }

    /**
     * If the id belongs to an expired player, its recycle event goes to that player's render,
     * which exists only if it was monitored. The callback then gets success false, errorCode 10005
     * and "Player was eliminated(10005)" in every case.
     */
    private void notifyNoPlayerError(BridgeCallback callback, String id) {
        RVLogger.d(TAG, "No player found ,notify error. ID = " + id);
        PlayerInstance expired = expiredPlayers.get(id);
        if (expired != null) {
            expired.notifyPlayerExpired();
        } else {
            RVLogger.d(TAG, "Can not found expired player @ id = " + id);
        }
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("errorCode", 10005);
        result.put("errorMessage", getErrorMessageByCode(10005, 10005));
        callback.sendJSONResponse(result, true);
    }

    /**
     * Only seek is checked here. A position that getIntValue cannot convert gets an INVALID_PARAM
     * response. onActionCalled does not read the returned value.
     */
    protected boolean beforeActionCalled(BridgeCallback callback, String action, JSONObject param) {
        if (TextUtils.equals(ACTION_PLAY, action)
                || TextUtils.equals(ACTION_PAUSE, action)
                || TextUtils.equals(ACTION_STOP, action)
                || TextUtils.equals(ACTION_DESTROY, action)) {
            // Do nothing.
        } else if (TextUtils.equals(ACTION_SEEK, action)) {
            try {
                int position = param.getIntValue("position");
                // The log shows the position in milliseconds, for example 12 seconds as 12000.
                RVLogger.d(TAG, "ACTION_SEEK: " + (position * 1000));
            } catch (Exception e) {
                notifyInvalidParam(callback);
            }
        } else {
            RVLogger.d(TAG, "Param unchecked action: " + action);
        }
        return true;
    }

    /**
     * The hash set ignores repeat calls from the same activity. Pages without a render or activity
     * are not recorded.
     */
    private void recordCalledActivity(Page page) {
        if (page != null) {
            Render render = page.getRender();
            if (render != null && render.getActivity() != null) {
                int hashCode = render.getActivity().hashCode();
                RVLogger.d(TAG, "Record activity : " + render.getActivity() + " hashCode = " + hashCode);
                mActivityRecord.add(hashCode);
            }
        }
    }

    /**
     * Relies on parseAppInfo having set mAppId earlier in the same call. Each call replaces the
     * app's render with the calling page's render.
     */
    private void recordAPPInterruptHandler(Page page) {
        if (!TextUtils.isEmpty(this.mAppId)) {
            if (page != null) {
                Render render = page.getRender();
                if (render != null) {
                    sInterruptHandlers.put(this.mAppId, render);
                }
            }
        }
    }

    /**
     * Destroy removes the id from activePlayers without adding it to expiredPlayers. A later play
     * on that id gets 10005 with no recycle event. A later set-option call with the same id builds
     * a fresh player.
     */
    private void dispatchAction(String id, String action, JSONObject param, Page page, BridgeCallback callback, PlayerInstance instance) {
        RVLogger.d(TAG, "dispatchAction:### " + action + "\uff0cid = " + id);
        if (TextUtils.equals(ACTION_DESTROY, action)) {
            activePlayers.remove(id);
            instance.destroy(callback);
            return;
        }
        if (TextUtils.equals(ACTION_PLAY, action)) {
            instance.play(callback);
        } else if (TextUtils.equals(ACTION_PAUSE, action)) {
            instance.pause(callback);
        } else if (TextUtils.equals(ACTION_STOP, action)) {
            instance.stop(callback);
        } else if (TextUtils.equals(ACTION_SEEK, action)) {
            instance.seek(param, callback);
        } else if (TextUtils.equals(ACTION_SET_FOREGROUND_AUDIO_OPTION, action)) {
            onSetOption(callback, param, instance, page);
        } else if (TextUtils.equals(ACTION_GET_FOREGROUND_AUDIO_OPTION, action)) {
            onGetOption(callback, param, instance);
        } else if (TextUtils.equals(ACTION_START_MONITOR_FOREGROUND_AUDIO, action)) {
            // Binds the calling page's render and turns on event relaying, then replies with
            // success.
            instance.addMonitors(page);
            instance.sendSuccess(callback);
        } else if (TextUtils.equals(ACTION_STOP_MONITOR_FOREGROUND_AUDIO, action)) {
            // Clears the render as well, so error events stop reaching the page along with the
            // regular events.
            instance.removeMonitors();
            instance.sendSuccess(callback);
        }
    }

    /**
     * The "mriver_audio_has_register_pointer" flag on the App ensures only the first extension
     * instance that handles a call for that App is registered for its pause and resume. mUserId is
     * read again on every call, even when page is null.
     */
    private void parseAppInfo(Page page) {
        if (page != null && page.getApp() != null) {
            this.mAppId = page.getApp().getAppId();
            this.appVersion = page.getApp().getAppVersion();
            // Register app lifecycle listener.
            App app = page.getApp();
            boolean registered = app.getBooleanValue("mriver_audio_has_register_pointer");
            if (!registered) {
                app.putBooleanValue("mriver_audio_has_register_pointer", true);
                ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
                extensionManager.registerExtensionByPoint(app
                        , AppPausePoint.class, this);
                extensionManager.registerExtensionByPoint(app
                        , AppResumePoint.class, this);
            }
            RVLogger.d(TAG, "parseAppInfo, appId=" + this.mAppId + ", appVersion=" + this.appVersion);
        }
        this.mUserId = LoggerFactory.getLogContext().getUserId();
    }

    /**
     * Only the first key found, in the order src, autoplay, loop, startTime, volume, record state,
     * rate, background play, ccode, is applied. For example, {autoplay: true, loop: true} sets
     * only autoplay.
     */
    private void onSetOption(BridgeCallback callback, JSONObject param, PlayerInstance instance, Page page) {
        RVLogger.d(TAG, "onSetOption:### " + param);
        if (param == null) {// Params missing.
            notifyInvalidParam(callback);
            return;
        }
        JSONObject option = param.getJSONObject(KEY_OPTION_ENTRY);
        if (option == null) {// Options missing.
            notifyInvalidParam(callback);
            return;
        }
        // 0-class
        if (option.containsKey("src")) {
            // The response for src arrives later, from the parse callback inside setSrc, not
            // before this method returns.
            instance.setSrc(option.getString("src"), callback, page.getRender(), page);
            return;
        }
        // 1-class autoplay
        if (option.containsKey("autoplay")) {
            // autoplay is read only when a source finishes loading. It must therefore be set
            // before src to affect that source.
            instance.setAutoPlay(callback, option.getBooleanValue("autoplay"));
            return;
        }
        // 2-class loop
        if (option.containsKey("loop")) {
            instance.setLoop(option.getBooleanValue("loop"), callback);
            return;
        }
        // 3-class startTime
        if (option.containsKey("startTime")) {
            // The value is whole seconds; setStartTime stores milliseconds, so 3 becomes 3000.
            instance.setStartTime(option.getIntValue("startTime"), callback);
            return;
        }
        // 4-class volume
        if (option.containsKey("volume")) {
            // setVolume accepts 0 to 1 inclusive and rejects other values with INVALID_PARAM.
            instance.setVolume(option.getFloatValue("volume"), callback);
            return;
        }
        // 5-class is/not recordPlayState info.
        if (option.containsKey(ATTR_RECORD_PLAY_STATE)) {
            instance.setRecordPlayState(option.getBoolean(ATTR_RECORD_PLAY_STATE));
            return;
        }
        // 6-class play rate.
        if (option.containsKey(ATTR_PLAY_RATE)) {
            float rate = option.getFloatValue(ATTR_PLAY_RATE);
            // Both bounds are inclusive. For example, 0.5 and 2.0 are applied, while 2.5 gets
            // INVALID_PARAM.
            if (rate >= 0.5f && rate <= 2.0f) {
                instance.setPlayRate(callback, rate);
                return;
            } else {
                // Invalid parameter.
                notifyInvalidParam(callback);
                return;
            }
        }
        // 7-class background play enable.
        if (option.containsKey(ATTR_SUPPORT_BACKGROUND_PLAY)) {
            boolean enable = option.getBooleanValue(ATTR_SUPPORT_BACKGROUND_PLAY);
            instance.setSupportBackgroundPlay(enable);
            return;
        }
        // 8-class ccode.
        if (option.containsKey(ATTR_C_CODE)) {
            String ccode = option.getString(ATTR_C_CODE);
            instance.setCcode(ccode);
            return;
        }
        // Reached when the option object holds none of the recognised keys.
        notifyInvalidParam(callback);
    }

    /**
     * src, autoplay, loop, record state and ccode come from fields of the player instance. The
     * other values are read live from the media player. The rate is returned under the key
     * "playRate", not "playbackRate".
     */
    private void onGetOption(BridgeCallback callback, JSONObject param, PlayerInstance player) {
        RVLogger.d(TAG, "onGetOption:### " + param);
        if (param != null) {
            String name = param.getString(KEY_OPTION_NAME);
            if (ATTR_SRC.equalsIgnoreCase(name)) {
                player.querySrc(callback);
                return;
            } else {
                if (ATTR_AUTO_PLAY.equalsIgnoreCase(name)) {
                    player.getAutoPlay(callback);
                    return;
                } else {
                    if (ATTR_LOOP.equalsIgnoreCase(name)) {
                        player.getLoop(callback);
                        return;
                    } else {
                        if (ATTR_RECORD_PLAY_STATE.equalsIgnoreCase(name)) {
                            player.getRecordPlayState(callback);
                            return;
                        } else {
                            if (ATTR_START_TIME.equalsIgnoreCase(name)) {
                                player.getStartTime(callback);
                                return;
                            } else {
                                if (ATTR_VOLUME.equalsIgnoreCase(name)) {
                                    player.getVolume(callback);
                                    return;
                                } else {
                                    if (ATTR_DURATION.equalsIgnoreCase(name)) {
                                        JSONObject result = player.createResponse();
                                        // The player reports milliseconds, so 83500 is returned as
                                        // 83.5.
                                        result.put("duration", player.mediaPlayer.getDuration() / 1000f);
                                        callback.sendJSONResponse(result, true);
                                        return;
                                    } else {
                                        if (ATTR_CURRENT_TIME.equalsIgnoreCase(name)) {
                                            JSONObject result = player.createResponse();
                                            result.put("currentTime", player.mediaPlayer.getCurrentPosition() / 1000f);
                                            callback.sendJSONResponse(result, true);
                                            return;
                                        } else {
                                            if (ATTR_BUFFERED.equalsIgnoreCase(name)) {
                                                JSONObject result = player.createResponse();
                                                // Returned as the player reports it, with no unit
                                                // conversion.
                                                result.put("buffered", player.mediaPlayer.getBufferedPercent());
                                                callback.sendJSONResponse(result, true);
                                                return;
                                            } else {
                                                if (ATTR_PAUSED.equalsIgnoreCase(name)) {
                                                    // Media player state 6 means paused.
                                                    boolean isPausing = player.mediaPlayer.getMediaPlayerState() == 6;
                                                    JSONObject result = player.createResponse();
                                                    result.put("paused", isPausing);
                                                    callback.sendJSONResponse(result, true);
                                                    return;
                                                } else {
                                                    if (ATTR_PLAY_RATE.equalsIgnoreCase(name)) {
                                                        player.getPlayRate(callback);
                                                        return;
                                                    } else {
                                                        if (ATTR_C_CODE.equalsIgnoreCase(name)) {
                                                            JSONObject result = player.createResponse();
                                                            result.put("ccode", player.getCcode());
                                                            callback.sendJSONResponse(result, true);
                                                            return;
                                                        } else {
                                                            // An unrecognised optionName, or a missing one, ends
                                                            // here with INVALID_PARAM.
                                                            notifyInvalidParam(callback);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            notifyInvalidParam(callback);
        }
    }

    /**
     * Stops each active media player, clears both player maps, and drops this app's interrupt
     * render so later interruptions do not reach a finished page.
     */
    @Override
    public void onFinalized() {
        RVLogger.d("onFinalized:### ");
        if (activePlayers != null && !activePlayers.isEmpty()) {
            Set<Map.Entry<String, PlayerInstance>> entrySet = activePlayers.entrySet();
            for (Map.Entry<String, PlayerInstance> next : entrySet) {
                next.getValue().mediaPlayer.stop();
            }
            activePlayers.clear();
            expiredPlayers.clear();
        }
        if (!TextUtils.isEmpty(this.mAppId)) {
            Render notRemove = sInterruptHandlers.remove(this.mAppId);
            if (notRemove != null) {
                RVLogger.d(TAG, "onFinalized###Remove interrupt handler @"
                        + this.mAppId + ",bridge =" + notRemove);
            }
        }
    }

    /**
     * Setup is deferred to the first action, which calls initMusicServices and parseAppInfo.
     */
    @Override
    public void onInitialized() {
        // Do nothing.
    }

    // data holder
    private static final class PlayerInstance implements
            APMediaPlayerService.OnBufferingUpdateListener,
            APMediaPlayerService.OnCompletionListener,
            APMediaPlayerService.OnErrorListener,
            APMediaPlayerService.OnInfoListener,
            APMediaPlayerService.OnPausedListener,
            APMediaPlayerService.OnPlayProgressUpdateListener,
            APMediaPlayerService.OnPreparedListener,
            APMediaPlayerService.OnPreparingListener,
            APMediaPlayerService.OnSeekCompleteListener,
            APMediaPlayerService.OnSeekingListener,
            APMediaPlayerService.OnStartListener,
            APMediaPlayerService.OnStopListener,
            Serializable {
        /**
         * Set only by addMonitors and cleared by removeMonitors. Every page-directed event of this
         * player except the safe-check error goes through it.
         */
        private Render render;
        /**
         * Created by the service for this instance alone. This instance is registered as each of
         * its listeners.
         */
        private APMediaPlayerService mediaPlayer;
        /**
         * Passed with every setDataSource call and carries the app id under "business".
         */
        private Bundle extraBundle;
        private String appId;
        private String userId;
        private String playerId;
        /**
         * Holds the last requested src. It is set before parsing so that a parse result for an
         * older src can be recognised.
         */
        private String src;
        private boolean autoPlay;
        private boolean loop;
        private boolean recordPlayState;
        /**
         * Gates broadcastEvent. It does not affect onError or the recycle event.
         */
        private boolean monitorEnabled;
        private boolean supportBackgroundPlay;
        private String ccode;
        /**
         * Callback of the most recent recorded action. pauseOnBackground and the safe check's
         * forced stop reuse it, so their responses go to an earlier request's callback.
         */
        private BridgeCallback lastCallback;
        // Used for checking whether start or stop behavior report.
        private boolean playStarted;
        // The hashCode of the page caller(Activity).
        private final int activityHashCode;
        /**
         * At most one check is live at a time. It is replaced for each type-5 source and run from
         * onStart.
         */
        private AudioSafeCheck safeCheck;

        /**
         * supportMixedPlay follows AudioUtil.isAudioSupportMix(), read once when the player is
         * created.
         */
        PlayerInstance(String id, String appId, String userId, APMusicPlayerService playerService, int ak) {
            RVLogger.d("jsapi:PlayerInstance", "PlayerInstance<init> :id = " + id);
            this.activityHashCode = ak;
            this.appId = appId;
            this.userId = userId;
            this.extraBundle = new Bundle();
            extraBundle.putString("business", this.appId);
            if (playerService != null) {
                this.mediaPlayer = playerService.createPlayService(new Bundle());
                this.mediaPlayer.supportMixedPlay(AudioUtil.isAudioSupportMix());
            } else {
                // Music player service is not available.
                RVLogger.w("jsapi:PlayerInstance", "cantuse ForegroundAudio foreground_audio_create_player get_music_player_service_return_null" );
            }
            this.playerId = id;
            registerListeners();
        }

        /**
         * Removes each listener that registerListeners adds. Only destroy calls it.
         */
        private void unregisterListeners() {
            mediaPlayer.removeOnBufferingUpdateListener(this);
            mediaPlayer.removeOnCompletionListener(this);
            mediaPlayer.removeOnErrorListener(this);
            mediaPlayer.removeOnInfoListener(this);
            mediaPlayer.removeOnPlayProgressUpdateListener(this);
            mediaPlayer.removeOnPausedListener(this);
            mediaPlayer.removeOnPreparingListener(this);
            mediaPlayer.removeOnSeekCompleteListener(this);
            mediaPlayer.removeOnPreparedListener(this);
            mediaPlayer.removeOnStopListener(this);
            mediaPlayer.removeOnSeekingListener(this);
            mediaPlayer.removeOnStartListener(this);
        }

        /**
         * Only clears playStarted, so at most one log line is written per start. A completion
         * followed by a stop logs once. The arguments are used only in the log.
         */
        private void reportPlayBehavior(String status, String s, Map<String, String> extra) {
            if (playStarted) {
                RVLogger.d("jsapi:PlayerInstance", "reportPlayBehavior### status = " + status + ",s = " + s + ",extra = " + extra);
                playStarted = false;
            }
            // We do nothing for now.
        }

        /**
         * The same object is added for every callback type. completionListener and
         * progressListener are separate objects that play adds only while recording play state.
         */
        private void registerListeners() {
            mediaPlayer.addOnBufferingUpdateListener(this);
            mediaPlayer.addOnCompletionListener(this);
            mediaPlayer.addOnErrorListener(this);
            mediaPlayer.addOnInfoListener(this);
            mediaPlayer.addOnPlayProgressUpdateListener(this);
            mediaPlayer.addOnPausedListener(this);
            mediaPlayer.addOnPreparingListener(this);
            mediaPlayer.addOnSeekCompleteListener(this);
            mediaPlayer.addOnPreparedListener(this);
            mediaPlayer.addOnStopListener(this);
            mediaPlayer.addOnSeekingListener(this);
            mediaPlayer.addOnStartListener(this);
        }

        /**
         * Type 3 expects an InputStream; if value is not one, no data source is set, but autoplay
         * and the safe check still run. Any other type is cast to String. The safe check is armed
         * after autoplay's start(), and onStart is what runs it.
         */
        private void loadSource(Object object, int type, String src, BridgeCallback callback, Render render) {
            // Source type 3 is an input stream.
            if (type == 3) {
                final InputStream input = ((object instanceof InputStream) ? ((InputStream) object) : null);
                if (input != null) {
                    RVLogger.d("jsapi:PlayerInstance", "Set inputStream src.");
                    this.mediaPlayer.setDataSource(input, extraBundle);
                }
            } else {
                RVLogger.d("jsapi:PlayerInstance", "Set string src = " + object);
                this.mediaPlayer.setDataSource((String) object, extraBundle);
            }
            autoPlayAfterSetSrc(src);
            applySafeCheck(type, src, callback, render);
        }

        /**
         * For any source other than type 5, the previous check is destroyed, so an ack for an old
         * url cannot stop the new source.
         */
        private void applySafeCheck(int type, String src, BridgeCallback callback, Render render) {
            // Only source type 5 gets the safe check.
            if (type == 5) {
                startSafeCheck(src, callback, render);
            } else {
                if (this.safeCheck != null) {
                    this.safeCheck.destroy();
                    this.safeCheck = null;
                }
            }
        }

        /**
         * For example, with autoplay on and this player's activity hash in the stopped set,
         * start() is skipped. The source stays loaded, so a later play starts it.
         */
        private void autoPlayAfterSetSrc(String src) {
            if (autoPlay) {
                if (sActivityStoppedRecord.contains(this.activityHashCode)) {
                    // Activity paused ,just let it go and keep setSrc executed.
                    RVLogger.d("jsapi:PlayerInstance", "Current activity is stopping, ignore autoPlay.");
                } else {
                    RVLogger.d("jsapi:PlayerInstance", "OnAutoPlay true,call play when setSrc = " + src);
                    this.mediaPlayer.start();
                    // Record occur start.
                    playStarted = true;
                }
            }
        }

        /**
         * The previous check is destroyed first. Class.forName only tests that the guard class is
         * present; it is not instantiated. A new check is created only when the class loads.
         */
        private void startSafeCheck(String src, BridgeCallback callback, Render render) {
            if (this.safeCheck != null) {
                this.safeCheck.destroy();
            }
            try {
                Class<?> clazz = Class.forName("com.alipay.mobile.beehive.contentsec.audio.AudioSafeGuard");
                if (clazz != null) {
                    this.safeCheck = new AudioSafeCheck(this, src, this.appId, this.userId, callback, render);
                }
            } catch (ClassNotFoundException e) {
                RVLogger.e("jsapi:PlayerInstance", new Exception("AudioSafeGuard not found, ignore safe check.", e));
            }
        }

        public final String getCurrentSrc() {
            return src;
        }

        /**
         * Sends ON_ERROR_RECYCLE with errorCode 10005 and a fixed message. It needs a render,
         * which exists only after addMonitors.
         */
        final void notifyPlayerExpired() {
            String message;
            if (render != null) {
                JSONObject content = new JSONObject();
                content.put("success", false);
                content.put("audioPlayerID", playerId);
                content.put("errorCode", 10005);
                content.put("errorMessage", "instance was eliminated");
                EngineUtils.sendToRender(render, ON_ERROR_RECYCLE, content, null);
                message = "notifyPlayerExpiredError### event = onForegroundAudioError,content = " + content;
            } else {
                message = "notifyPlayerExpiredError### but target not found!";
            }
            RVLogger.d("jsapi:PlayerInstance", message);
        }

        /**
         * A null page keeps the previous render but still enables monitoring.
         */
        final void addMonitors(Page page) {
            RVLogger.d("jsapi:PlayerInstance", "addMonitors:###");
            this.monitorEnabled = true;
            if (page != null) {
                this.render = page.getRender();
            }
        }

        final void removeMonitors() {
            RVLogger.d("jsapi:PlayerInstance", "removeMonitors:###");
            this.monitorEnabled = false;
            this.render = null;
        }

        public final void setSupportBackgroundPlay(boolean enable) {
            this.supportBackgroundPlay = enable;
        }

        public final boolean isSupportBackgroundPlay() {
            return this.supportBackgroundPlay;
        }

        public final void setCcode(String ccode) {
            this.ccode = ccode;
        }

        public final String getCcode() {
            return this.ccode;
        }

        /**
         * src and lastCallback are updated before parsing, and the parse callback may run later.
         * For example, if setSrc("a") is followed by setSrc("b") before "a" finishes parsing, the
         * "a" result is not loaded, but its callback still receives success.
         */
        private void setSrc(String src, BridgeCallback callback, Render render, Page page) {
            RVLogger.d("jsapi:PlayerInstance", "setSrc:### id=" + this.playerId + " Src=" + src);
            this.src = src;
            this.lastCallback = callback;
            AudioSourceParser.parseAudioSource(src, page, new AudioSourceParser.AudioParseCallback() {
                @Override
                public void onResult(boolean success, String fromSrc, Object value,
                                     int srcType, Map<String, Object> extras) {
                    if (success) {
                        // As parse behaviour may cost time,check if src still not changed.
                        if (TextUtils.equals(PlayerInstance.this.src, fromSrc)) {
                            // At this point the captured src equals fromSrc, so the source that
                            // loads is the one currently requested.
                            loadSource(value, srcType, src, callback, render);
                        } else {
                            RVLogger.d("jsapi:PlayerInstance", "Parse success,but current src changed from "
                                    + fromSrc + " to " + PlayerInstance.this.src);
                        }
                        sendSuccess(callback);
                    } else {
                        RVLogger.d("jsapi:PlayerInstance", "Parse source failed!");
                        // If the parser supplies no "errCode", the detail is -1, giving "Parse
                        // audio src error(-1)".
                        int errorCode = -1;
                        if (extras != null && extras.containsKey("errCode")) {
                            errorCode = (int) extras.get("errCode");
                        }
                        sendSrcError(callback, errorCode);
                    }
                }
            });
        }

        private void getRecordPlayState(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getStartTime:### id=" + this.playerId);
            JSONObject result = createResponse();
            result.put(ATTR_RECORD_PLAY_STATE, recordPlayState);
            callback.sendJSONResponse(result, true);
            this.lastCallback = callback;
        }

        /**
         * Base success payload. Each getter adds its own attribute to it.
         */
        private JSONObject createResponse() {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put(KEY_AUDIO_PLAYER_ID, this.playerId);
            return result;
        }

        private void getStartTime(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getStartTime:### id=" + this.playerId);
            JSONObject result = createResponse();
            // The player stores milliseconds, so 5000 is returned as 5.0.
            result.put(ATTR_START_TIME, mediaPlayer.getStartPosition() / 1000f);
            callback.sendJSONResponse(result, true);
            this.lastCallback = callback;
        }

        private void getVolume(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getVolume:### id=" + this.playerId);
            JSONObject result = createResponse();
            result.put(ATTR_VOLUME, mediaPlayer.getVolume());
            callback.sendJSONResponse(result, true);
            this.lastCallback = callback;
        }

        private void getLoop(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getLoop:### id=" + this.playerId);
            JSONObject result = createResponse();
            result.put(ATTR_LOOP, this.loop);
            callback.sendJSONResponse(result, true);
            this.lastCallback = callback;
        }

        private void getAutoPlay(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getAutoPlay:### id=" + this.playerId);
            JSONObject result = createResponse();
            result.put(ATTR_AUTO_PLAY, this.autoPlay);
            callback.sendJSONResponse(result, true);
            this.lastCallback = callback;
        }

        private void getPlayRate(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getPlayRate:### id=" + this.playerId);
            JSONObject result = createResponse();
            result.put("playRate", mediaPlayer.getSpeed());
            callback.sendJSONResponse(result, true);
            this.lastCallback = callback;
        }

        /**
         * Seconds are converted to milliseconds, so 5 becomes 5000.
         */
        private void setStartTime(int seconds, BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "setStartTime:### id=" + playerId);
            mediaPlayer.setStartPosition(seconds * 1000);
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        private void setAutoPlay(BridgeCallback callback, boolean enable) {
            RVLogger.d("jsapi:PlayerInstance", "setAutoPlay:### id=" + this.playerId);
            this.autoPlay = enable;
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        /**
         * Updates the field and the player together, because getLoop reads the field rather than
         * the player.
         */
        private void setLoop(boolean loop, BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "setLoop:### id=" + this.playerId);
            this.loop = loop;
            mediaPlayer.setLooping(loop);
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        /**
         * Returns the requested src even when parsing failed or has not finished.
         */
        private void querySrc(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "getSrc:### id=" + this.playerId);
            String src = this.getCurrentSrc();
            String srcKey = "src";
            sendResult(callback, srcKey, src);
            this.lastCallback = callback;
        }

        /**
         * Same shape as createResponse plus one string attribute.
         */
        private void sendResult(BridgeCallback callback, String key, String value) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put(key, value);
            result.put("audioPlayerID", this.playerId);
            callback.sendJSONResponse(result, true);
        }

        private void setPlayRate(BridgeCallback callback, float rate) {
            RVLogger.d("jsapi:PlayerInstance", "setPlayRate:### id=" + this.playerId + ",rate = " + rate);
            mediaPlayer.setSpeed(rate);
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        /**
         * Enabling marks the current src at once. Disabling leaves existing marks in place. No
         * response is sent from here.
         */
        private void setRecordPlayState(boolean state) {
            this.recordPlayState = state;
            if (state) {
                // Add url mark.
                AudioStateRecordManager.getInstance().markUrl(src);
            }
        }

        /**
         * 0 and 1.0 are accepted. For example, 1.2 is rejected, and lastCallback is then left
         * unchanged.
         */
        private void setVolume(float volume, BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "setVolume:### id=" + this.playerId);
            boolean valid = !(volume < 0 || volume > 1.0f);
            if (valid) {
                this.mediaPlayer.setVolume(volume);
                sendSuccess(callback);
                this.lastCallback = callback;
            } else {
                RVLogger.d("jsapi:PlayerInstance", "setVolume invalid param.");
                notifyInvalidParam(callback);
            }
        }

        /**
         * The same JSON goes to the callback and, when a render is known, to the page as ON_ERROR.
         * It carries errCode 10007 with the detail code, and has no "success" key.
         */
        private void sendSrcError(BridgeCallback callback, int errorCode) {
            JSONObject errorInfo = new JSONObject();
            errorInfo.put(KEY_AUDIO_PLAYER_ID, playerId);
            errorInfo.put("errCode", 10007);
            errorInfo.put("errMessage", getErrorMessageByCode(10007, errorCode));
            callback.sendJSONResponse(errorInfo, true);
            if (render != null) {
                EngineUtils.sendToRender(render, ON_ERROR, errorInfo, null);
            }
        }

        /**
         * position is in seconds. For example, 12 seeks to 12000 ms. If reading or seeking throws,
         * the response is success false with errorCode -1.
         */
        private void seek(JSONObject param, BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "seek:### id=" + this.playerId + ",param = " + param);
            try {
                int position = param.getIntValue("position");
                position *= 1000;
                mediaPlayer.seekTo(position);
                sendSuccess(callback);
            } catch (Exception e) {
                RVLogger.d("jsapi:PlayerInstance", "seek Exception :" + e.getMessage());
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("errorCode", -1);
                result.put(KEY_AUDIO_PLAYER_ID, playerId);
                callback.sendJSONResponse(result, true);
            }
            this.lastCallback = callback;
        }

        private void pause(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "pause:### id=" + this.playerId);
            mediaPlayer.pause();
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        /**
         * If the player is already playing, the method returns with no response and lastCallback
         * is unchanged. Otherwise the data source is read from the player rather than from the src
         * field, so a src still being parsed counts as empty and gets "Parse audio src error(-1)".
         */
        private void play(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "play:### id=" + this.playerId);
            // Add url mark.
            if (recordPlayState) {
                AudioStateRecordManager.getInstance().markUrl(src);
            }
            boolean playing = this.mediaPlayer.isPlaying();
            if (playing) {
                RVLogger.d("jsapi:PlayerInstance", "Playing ,ignore play calling.");
                return;
            } else {
                if (recordPlayState) {
                    this.mediaPlayer.addOnCompletionListener(completionListener);
                    this.mediaPlayer.addOnPlayProgressUpdateListener(progressListener);
                }
                String src = this.mediaPlayer.getDataSource();
                boolean srcEmpty = TextUtils.isEmpty(src);
                if (srcEmpty) {
                    sendSrcError(callback, -1);
                } else {
                    // Note: mark play action for behavior.
                    playStarted = true;
                    this.mediaPlayer.start();
                    sendSuccess(callback);
                }
            }
            this.lastCallback = callback;
        }

        /**
         * Removing the record listeners stops saving progress after the stop. onStop then clears
         * the saved state for the url.
         */
        private void stop(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "stop:### id=" + this.playerId);
            // Unregister when stop.
            mediaPlayer.removeOnCompletionListener(completionListener);
            mediaPlayer.removeOnPlayProgressUpdateListener(progressListener);
            this.mediaPlayer.stop();
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        /**
         * A null callback is tolerated, because pauseOnBackground passes lastCallback, which stays
         * null until some action sets it.
         */
        private void sendSuccess(BridgeCallback callback) {
            if (callback == null) {
                // Do nothing
            } else {
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put(KEY_AUDIO_PLAYER_ID, this.playerId);
                callback.sendJSONResponse(result, true);
            }
        }

        /**
         * The payload carries only audioPlayerID. Nothing is sent while monitoring is off or no
         * render is bound.
         */
        private void broadcastEvent(String event) {
            if (!this.monitorEnabled) {
                RVLogger.d("jsapi:PlayerInstance", "Ignore broadcastEvent..");
            } else {
                RVLogger.d("jsapi:PlayerInstance", "broadcastEvent:### id=" + this.playerId + ",event = " + event);
                JSONObject param = new JSONObject();
                param.put("audioPlayerID", this.playerId);
                if (this.render != null) {
                    EngineUtils.sendToRender(render, event, param, null);
                }
            }
        }

        /**
         * Stops playback before removing the listeners. The caller has already taken the id out of
         * activePlayers.
         */
        private void destroy(BridgeCallback callback) {
            RVLogger.d("jsapi:PlayerInstance", "destroy:### id=" + this.playerId);
            this.mediaPlayer.stop();
            unregisterListeners();
            sendSuccess(callback);
            this.lastCallback = callback;
        }

        /**
         * Reuses the regular pause path, so the page's last callback receives the success
         * response.
         */
        private void pauseOnBackground() {
            // Invoke appAPI's pause status.
            pause(lastCallback);
        }

        /**
         * Buffering progress is not relayed; buffered values are read on demand in onGetOption.
         */
        public final void onBufferingUpdate(APMediaPlayerService iPlayer, String url, int percent) {
        }

        /**
         * Relays the ended event and clears the start flag through reportPlayBehavior.
         */
        public final void onCompletion(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_ENDED);
            reportPlayBehavior("success", "0", null);
        }

        /**
         * For example, a PlayError code of -1007 maps to errCode 10004 with "Format error(-1007)".
         * With no PlayError, errCode is -1 with "Unknown error(-1)". The event is sent whenever a
         * render is bound, even with monitoring off.
         */
        public final void onError(APMediaPlayerService iPlayer, String url, int what, int extraCode) {
            JSONObject param = new JSONObject();
            param.put(KEY_AUDIO_PLAYER_ID, this.playerId);
            String impError = "";
            int errorCode = -1;
            String errorMsg;
            PlayError playError = mediaPlayer.getError();
            if (playError != null) {
                impError = "" + playError.errorCode;
                errorCode = mapErrorCode(playError.errorCode);
                errorMsg = getErrorMessageByCode(errorCode, playError.errorCode);
            } else {
                errorMsg = getErrorMessageByCode(errorCode, -1);
                impError = "Error NULL!";
            }
            RVLogger.d("jsapi:PlayerInstance", "onError:### id=" + this.playerId + ",srcError = " + impError + ",dstError = " + errorCode);
            param.put("errCode", errorCode);
            param.put("errMessage", errorMsg);
            if (render != null) {
                EngineUtils.sendToRender(this.render, ON_ERROR, param, null);
            }
            Map<String, String> extra = new HashMap<>();
            extra.put("src_status_code", impError);
            reportPlayBehavior("fail", String.valueOf(errorCode), extra);
        }

        public final void onInfo(APMediaPlayerService iPlayer, String url, int what, int extra) {
            // Only info code 701 is relayed, as a waiting event. All other info codes are ignored.
            if (701 == what) {
                broadcastEvent(ON_WAITING);
            }
        }

        public final void onPaused(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_PAUSE);
        }

        public final void onProgressUpdate(APMediaPlayerService iPlayer, String url, int current, int total) {
            broadcastEvent(ON_TIME_UPDATE);
        }

        public final void onPrepared(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_CAN_PLAY);
        }

        public final void onPreparing(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_WAITING);
        }

        public final void onSeekComplete(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_SEEKED);
        }

        public final void onSeeking(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_SEEKING);
        }

        /**
         * The check runs on every start, including a resume after pause, so each start posts a new
         * check request.
         */
        public final void onStart(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_PLAY);
            if (safeCheck != null) {
                safeCheck.run();
            }
        }

        /**
         * The saved play state for the raw form of the url is cleared whether or not recording was
         * enabled.
         */
        public final void onStop(APMediaPlayerService iPlayer, String url) {
            broadcastEvent(ON_STOP);
            reportPlayBehavior("success", "0", null);
            AudioStateRecordManager.getInstance().removeAsync(AudioSourceParser.getRawUrl(url));
        }

        /**
         * Kept separate from the main listener set so play and stop can add and remove it alone.
         * On completion it deletes the saved state for the finished url.
         */
        private APMediaPlayerService.OnCompletionListener completionListener = new APMediaPlayerService.OnCompletionListener() {
            @Override
            public void onCompletion(APMediaPlayerService iPlayer, String url) {
                String fileName = AudioSourceParser.getRawUrl(url);
                AudioStateRecordManager.getInstance().removeAsync(fileName);
            }
        };

        /**
         * Saves current position and total for the raw url on each progress update while recording
         * is on.
         */
        private APMediaPlayerService.OnPlayProgressUpdateListener progressListener = new APMediaPlayerService.OnPlayProgressUpdateListener() {
            @Override
            public void onProgressUpdate(APMediaPlayerService iPlayer, String url,
                                         int current, int total) {
                String fileName = AudioSourceParser.getRawUrl(url);
                AudioStateRecordManager.getInstance().recordAsync(fileName, current, total);
            }
        };
    }

    /**
     * Returns null, which declares no permission requirement for these actions.
     */
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Sends {success: false, errorCode: 2, errorMessage: "INVALID_PARAM"}. It uses the key
     * "errorCode", while the player's error events use "errCode".
     */
    public static void notifyInvalidParam(BridgeCallback callback) {
        JSONObject error = new JSONObject();
        error.put("success", false);
        error.put("errorCode", 2);
        error.put("errorMessage", "INVALID_PARAM");
        callback.sendJSONResponse(error, true);
    }
}
