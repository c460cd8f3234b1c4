/*
 * Drives frame-based content detection for a player through a BeeEventBus. The constructor
 * subscribes to six event types and routes each one to doInit, start, pause, stop, the detector or
 * the scheduler. doInit reads the detection config, applies the allow-list checks and, if all of
 * them pass, builds a PornDetector and an AlgoScheduler. The scheduler posts capture requests on
 * the bus, and the frames that come back as capture acks go to the detector. The detector's result
 * is passed back to the scheduler's activation. Until doInit succeeds, the player and frame events
 * have no effect.
 */
package com.alipay.mobile.beehive.contentsec;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.contentsec.algorithm.PornDetector;
import com.alipay.mobile.beehive.contentsec.config.VideoPornDetectConfig;
import com.alipay.mobile.beehive.contentsec.schedule.AlgoScheduler;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Content security center
 */
public class ContentSecCenter {
    private static final String TAG = "[ConSecurity]ContentSecCenter";

    private PornDetector mPornDetector;

    private BeeEventBus mEventBus;

    /**
     * Created with the field and never set to null, so the null check in start never triggers.
     */
    private VideoPornDetectConfig mConfig = new VideoPornDetectConfig();

    private AlgoScheduler mAlgoScheduler;

    public ContentSecCenter(BeeEventBus eventBus) {
        mEventBus = eventBus;

        // With a null bus, nothing is subscribed, and the scheduler's capture requests are never
        // posted.
        if (mEventBus != null) {
            List<String> eventTypes = new ArrayList<>();
            eventTypes.add("beebus://consec/do_init");
            eventTypes.add("beebus://playerinfo/player_playing");
            eventTypes.add("beebus://playerinfo/player_paused");
            eventTypes.add("beebus://playerinfo/player_stopped");
            eventTypes.add("beebus://consec/capture_one_frame_ack");
            eventTypes.add("beebus://playerinfo/player_statistics");
            mEventBus.addListener(eventTypes, new BeeEventBus.IEventListener() {
                @Override
                public boolean consumeEvent(PlayerEvent event) {
                    LogUtils.debug4(TAG, "consumeEvent, event=" + event);
                    dispatchEvent(event);
                    // Every event in the list is reported as consumed.
                    return true;
                }
            });
        }
    }

    private void dispatchEvent(PlayerEvent event) {
        if (event == null) {
            return;
        }
        if ("beebus://consec/do_init".equals(event.type)) {
            if (event.data != null) {
                // The event data must be a Map<String, Object>; any other type throws
                // ClassCastException at this cast.
                Map<String, Object> data = (Map<String, Object>)event.data;
                doInit(data);
            }
        } else if ("beebus://playerinfo/player_playing".equals(event.type)) {
            start();
        } else if ("beebus://playerinfo/player_paused".equals(event.type)) {
            pause();
        } else if ("beebus://playerinfo/player_stopped".equals(event.type)) {
            stop();
        } else if ("beebus://consec/capture_one_frame_ack".equals(event.type)) {
            if (event.data != null && mPornDetector != null) {
                Map<String, Object> data = (Map<String, Object>)event.data;
                mPornDetector.process(data);
            }
        } else if ("beebus://playerinfo/player_statistics".equals(event.type)) {
            if (event.data != null && mAlgoScheduler != null) {
                Map<String, Object> data = (Map<String, Object>)event.data;
                mAlgoScheduler.setStatisticsData(data);
            }
        }
    }

    /**
     * Returns "" for a null map, an empty key, a missing key or a value that is not a String; for
     * example, a value of Integer 123 gives "".
     */
    private String getStringFromMap(Map<String, Object> data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return "";
        }

        Object obj = data.get(key);
        if (obj != null && obj instanceof String) {
            return (String)obj;
        }

        return "";
    }

    /**
     * Each call stops and clears the previous detector and scheduler, then creates new ones if
     * detection applies. The config is also read again, but only a non-empty remote config overrides
     * the defaults.
     */
    public void doInit(Map<String, Object> data) {
        LogUtils.debug4(TAG, "doInit, data=" + data);
        // stop acts only when both objects exist, so a previous session is stopped before its
        // references are dropped.
        stop();
        mPornDetector = null;
        mAlgoScheduler = null;

        // 1. 加载检测配置
        ConfigService cs = (ConfigService)LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName());
        if (cs != null) {
            String configStr = cs.getConfig("BeeVideoPornFrameDetect");
            if (!TextUtils.isEmpty(configStr)) {
                LogUtils.warn4(TAG, "doInit, config=" + configStr);
                mConfig.loadFromJson(configStr);
                LogUtils.warn4(TAG, "doInit, parse config from ConfigService, mConfig=" + mConfig);
            }
        }

        LogUtils.debug4(TAG, "doInit, mConfig=" + mConfig);
        if (!mConfig.enableNative) {
            LogUtils.error6(TAG, "doInit, enableNative=" + mConfig.enableNative + ", do not call porn detect!!! ");
            return;
        }

        // 2. 根据不同的业务获取对应的参数
        String businessId = getStringFromMap(data, "businessId");
        String appId = getStringFromMap(data, "appId");
        String appVersion = getStringFromMap(data, "appVersion");
        String videoId = getStringFromMap(data, "videoId");
        LogUtils.debug4(TAG, "doInit, businessId=" + businessId + ", appId=" + appId + ", videoId=" + videoId);

        // 3. 检查appId白名单
        if (!TextUtils.isEmpty(mConfig.appIdWhiteList) && !TextUtils.isEmpty(appId) && mConfig.appIdWhiteList.contains(appId)) {
            LogUtils.error6(TAG, "doInit, appId=" + appId + " is in white list, do not call porn detect!!! ");
            return;
        }
        // 4. 检查videoId
        if (TextUtils.isEmpty(videoId)) {
            LogUtils.error6(TAG, "doInit, videoId invalid, do not call porn detect!!! ");
            return;
        }

        int index = videoId.indexOf("://");
        String proto;
        if (index >= 0) { // 有协议abc://xyz
            proto = videoId.substring(0, index);
        } else { // 无协议，按本地路径或vid处理
            if (videoId.startsWith("/")) {
                proto = "file";
            } else {
                proto = "vid";
            }
        }
        LogUtils.warn4(TAG, "doInit, proto=" + proto);

        // 4.1 判断协议
        if (TextUtils.isEmpty(proto)) {
            LogUtils.error6(TAG, "doInit, videoId protocol invalid, do not call porn detect!!! ");
            return;
        }

        // This is also a substring test on the whole list string, so a short protocol can match
        // inside a longer entry.
        if (!TextUtils.isEmpty(mConfig.sourceWhiteList) && mConfig.sourceWhiteList.contains(proto)) {
            LogUtils.error6(TAG, "doInit, protocol is in white list, do not call porn detect!!! ");
            return;
        }

        // 4.2 判断域名
        if (!TextUtils.isEmpty(mConfig.domainWhiteList)) {
            // Entries are separated by ';', and detection is skipped if any entry appears anywhere
            // in videoId, not only in its host.
            String[] domainArr = mConfig.domainWhiteList.split(";");
            if (domainArr != null && domainArr.length > 0) {
                for (String domain : domainArr) {
                    if (videoId.contains(domain)) {
                        LogUtils.error6(TAG, "doInit, domain is in white list, do not call porn detect!!! ");
                        return;
                    }
                }
            }
        }

        // 4.3 检测file://xxx是否开启本地检测
        if (!mConfig.enableLocalDetect && "file".equals(proto)) {
            LogUtils.error6(TAG, "doInit, local detect is disabled, do not call porn detect!!! ");
            return;
        }

        // 0. 创建检测器和调度器（调度器用于控制请求截帧）
        mPornDetector = new PornDetector(businessId, appId, videoId, appVersion);
        // The scheduler only decides when to ask for a frame; the frame itself arrives later as a
        // capture_one_frame_ack event, which dispatchEvent passes to mPornDetector.process.
        mAlgoScheduler = new AlgoScheduler(new AlgoScheduler.IScheduleListener() {
            @Override
            public void onSchedule() {
                // 5. 请求截帧
                LogUtils.debug4(TAG, "AlgoScheduler Activated, send TYPE_CAPTURE_ONE_FRAME");
                PlayerEvent captureEvent = new PlayerEvent("beebus://consec/capture_one_frame");
                if (mEventBus != null) {
                    mEventBus.postEvent(captureEvent);
                }
            }
        });

        // 6. 检测
        mPornDetector.setConfig(mConfig);
        mAlgoScheduler.setConfig(mConfig);
        // The detector's boolean result is passed to setActivated on the scheduler created in this
        // call.
        mPornDetector.setListener(new PornDetector.IDetectListener() {
            @Override
            public void onResult(boolean result) {
                mAlgoScheduler.setActivated(result);
            }
        });
    }

    /**
     * Only the scheduler is stopped, and the detector keeps its state, whereas stop also stops the
     * detector.
     */
    public void pause() {
        LogUtils.debug4(TAG, "start");
        if (mAlgoScheduler != null) {
            mAlgoScheduler.stop();
        }
    }

    public void start() {
        LogUtils.debug4(TAG, "start");
        if (mConfig == null || mAlgoScheduler == null) {
            return;
        }
        // The scheduler is started before the detector; both exist together after a successful
        // doInit.
        mAlgoScheduler.start();
        if (mPornDetector != null) {
            mPornDetector.start();
        }
    }

    public void stop() {
        LogUtils.debug4(TAG, "stop");
        // Without a successful doInit, both are null and this returns without doing anything.
        if (mAlgoScheduler == null || mPornDetector == null) {
            return;
        }
        mAlgoScheduler.stop();
        mPornDetector.stop();
    }
}
