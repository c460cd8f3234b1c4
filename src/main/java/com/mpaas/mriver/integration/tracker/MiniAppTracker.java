/*
 * Collects mini-app telemetry and routes it to mPaaS loggers. The logging entry points check the
 * "mriver_log_nebula" switch, then build a Behavor on a NORMAL executor thread. Each Behavor they
 * build ends in dispatchBehavor, which picks the sink by seed id: MiniAppStart becomes a tiny-app
 * launch performance record, ids in h5EventNames go to the mPaaS behavior log under the mapped
 * name, and ids in h5ErrorNames go to the H5 exception monitor. Launch cost comes from apmEvent2,
 * which pairs an AppStart time with a later js_pageLoaded for the same node id and dispatches the
 * result through TrackerCenter.
 */
package com.mpaas.mriver.integration.tracker;

import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareStatus;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.api.utils.SdkVersionUtil;
import com.mpaas.mriver.base.proxy.PrepareNotifyProxy;
import com.mpaas.mriver.base.util.MRTinyAppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MiniAppTracker {
    private static final String TAG = "Ariver:APMTracker";

    /**
     * TinyAPP event name map to H5APP event name
     */
    public static final Map<String, String> h5EventNames = new HashMap<>();
    /**
     * TinyAPP error name map to H5APP error name
     */
    public static final Map<String, String> h5ErrorNames = new HashMap<>();
    /**
     * TinyAPP event BizType 针对小程序特殊处理（默认使用MPAAS_PERFORMANCE）
     */
    public static final Map<String, BizType> bizTypeByEvent = new HashMap<>();

    /**
     * Launch start times keyed by app node id, used to calculate the launch cost.
     */
    private static final Map<Long, Long> appStartTimes = new ConcurrentHashMap<>();


    static {
        // Keys are seed ids looked up by dispatchBehavor; a hit sends the Behavor to the mPaaS
        // behavior log renamed to the value, e.g. MINI_JSAPI_CALL_RESULT is logged as
        // "jsapi_call_result".
        h5EventNames.put("MINI_APP_PREPARE", "H5_APP_PREPARE");
        h5EventNames.put("MINI_APP_UNZIP", "H5_APP_UNZIP");
        h5EventNames.put("MINI_APP_DOWNLOAD_START", "H5_APP_DOWNLOAD_START");
        h5EventNames.put("MINI_APP_DOWNLOAD", "H5_APP_DOWNLOAD");
        h5EventNames.put("MINI_APP_REQUEST", "H5_APP_REQUEST");
        h5EventNames.put("MINI_AL_JSAPI_RESULT_ERROR", "H5_AL_JSAPI_RESULT_ERROR");
        h5EventNames.put("MINI_JSAPI_CALL_RESULT", "jsapi_call_result");
        h5EventNames.put("MINI_AL_NETWORK_PERMISSON_ERROR", "H5_AL_NETWORK_PERMISSON_ERROR");
        // Consulted only when h5EventNames has no entry for the seed id, and such hits go to
        // sendPerformanceMonitor instead of the behavior log.
        h5ErrorNames.put("MINI_CUSTOM_JS_ERROR", "H5_CUSTOM_ERROR");

        h5ErrorNames.put("MINI_PAGE_ABNORMAL", "H5_PAGE_ABNORMAL");

        // Seed ids not listed here log under MPAAS_PERFORMANCE; those mapped to NEBULA also get
        // behaviourPro "NebulaTech" in sendMpaasBehavior.
        bizTypeByEvent.put("MINI_JSAPI_CALL_RESULT", BizType.TINY_APP);
        bizTypeByEvent.put("MINI_AL_NETWORK_PERMISSON_ERROR", BizType.NEBULA);
        bizTypeByEvent.put("MINI_APP_REQUEST", BizType.NEBULA);
    }

    /**
     * @return string contains appId and appVersion
     */
    private static String buildAppKey(String appId, String version) {
        // Example: appId "a1", version "2.0" gives "appId=a1^version=2.0", the same '^'-joined
        // key=value form that joinMapParams produces.
        StringBuilder sb = new StringBuilder();
        sb.append("appId").append('=').append(appId);
        sb.append('^').append("version").append('=').append(version);
        return sb.toString();
    }

    private static void putAppStart(long key, long eventTime) {
        // Keyed by app node id; a second AppStart for the same node overwrites the earlier time.
        appStartTimes.put(key, eventTime);
    }

    private static void reportAppStartCost(AppNode app, long key, long eventTime) {
        // With no recorded AppStart for this node nothing is reported, so only the first
        // js_pageLoaded after an AppStart counts.
        if (appStartTimes.get(key) == null) {
            return;
        }
        // Removing the entry stops later page loads of the same node from reporting again.
        Long startTime = appStartTimes.remove(key);
        RVLogger.d(TAG, "appId: " + app.getAppId() + " appV: " + app.getAppVersion() + " timeCost: " + (eventTime - startTime));
        // Only a positive elapsed time is reported: start 1000 and event 1850 give startCost
        // "850", while equal or earlier times are dropped without a report.
        if (startTime != null && eventTime > startTime) {
            TrackerData data = new TrackerData();
            data.setType("monitor");
            data.setSeedId("MiniAppStart");
            Map<String, String> param1 = new HashMap<>();
            param1.put("appId", app.getAppId());
            param1.put("app_id", app.getAppId());
            param1.put("appVer", app.getAppVersion());
            String startCost = Long.toString(eventTime - startTime);
            param1.put("startCost", startCost);
            param1.put("launch_cost", startCost);
            if (app.getActivePage() != null) {
                param1.put("appPage", app.getActivePage().getPageURI());
                param1.put("url", app.getActivePage().getPageURI());
            }
            if (app.getStartParams() != null) {
                // The end timestamp is written into the app's start params before they are handed
                // to MRTinyAppUtil.putStartData along with param1.
                app.getStartParams().putLong("mini_st_end_ts", eventTime);
                MRTinyAppUtil.putStartData(param1, app.getStartParams());
            }
            data.setExtParams(param1);
            // Sent as "monitor" data with seed id MiniAppStart, which is a type and seed id that
            // MonitorHandler accepts.
            TrackerCenter.getInstance().dispatch(data);
        }
    }

    public static void logWhiteScreen(PageNode page, String errorCode, Map<String, Object> extParam) {
        // Returns before any work unless the switch is "yes"; the page check comes after it.
        if (!isLogEnabled()) {
            return;
        }
        if (page == null || page.getApp() == null) {
            return;
        }
        // App fields are read on the caller's thread and captured as finals; only map building and
        // logging run on the executor.
        App tinyApp = page.getApp();
        final String startUrl = tinyApp.getStartUrl();
        final String appId = tinyApp.getAppId();
        final String appVersion = tinyApp.getAppVersion();
        RVLogger.d(TAG, "logWhiteScreen: " + appId + " " + startUrl);
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            @Override
            public final void run() {
                Map<String, String> monitorParam = new HashMap<>();
                monitorParam.put("url", startUrl);
                monitorParam.put("appId", appId);
                monitorParam.put("errorType", "errorRender");
                monitorParam.put("errorCode", errorCode);
                monitorParam.put("version", appVersion);

                if (extParam != null) {
                    for (String key: extParam.keySet()) {
                        // Values are turned into strings with String.valueOf, so a null value
                        // becomes "null", and extParam keys replace fixed keys such as url or
                        // appId.
                        monitorParam.put(key, String.valueOf(extParam.get(key)));
                    }
                }

                Map<String, String> behaviourParam = new HashMap<>();
                behaviourParam.put("appId", appId);
                behaviourParam.put("errorType", "errorRender");
                behaviourParam.put("errorCode", errorCode);
                behaviourParam.put("version", appVersion);
                behaviourParam.put("isTinyApp", "YES");

                // monitorParam becomes param1 and behaviourParam becomes the ext params;
                // MINI_PAGE_ABNORMAL is found only in h5ErrorNames, so it reaches the exception
                // monitor as H5_PAGE_ABNORMAL.
                MiniAppTracker.logNebulaEvent("MINI_PAGE_ABNORMAL", monitorParam, null, behaviourParam);
            }
        });

    }

    public static void logPrepareStatus(AppModel appModel, PrepareStatus status) {
        if (!isLogEnabled()) { return; }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            public final void run() {
                try {
                    // Anything thrown while building the report is logged and swallowed inside the
                    // task.
                    reportPrepareStatus(appModel, status);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    public static void logBehavorAsync(final Behavor behavor) {
        if (!isLogEnabled()) { return; }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            public void run() {
                String param3 = behavor.getParam3();
                String param2 = behavor.getParam2();
                // The ext map is joined only for the proxy notification and debug log; the Behavor
                // keeps its map for dispatch.
                String param = joinMapParams(behavor.getExtParams());
                RVLogger.d(TAG, "logNebulaTech: " + behavor.getSeedID() + " " + param3 + " " + param + " " + param2);
                // The proxy gets only param3 and the joined ext params; param1 and param2 are
                // passed as null.
                RVProxy.get(PrepareNotifyProxy.class).apmEvent(behavor.getSeedID(), null, null, param3, param);
                dispatchBehavor(behavor);
            }
        });
    }

    /**
     * AppStart 记录启动起始时间，js_pageLoaded 作为启动结束时间并上报启动耗时
     */
    public static void apmEvent2(String eventName, AppNode app, long eventTime) {
        // This method does not check the log switch, and event names other than AppStart and
        // js_pageLoaded are ignored.
        RVLogger.d(TAG, "apmevent: " + eventName + " " + app.getNodeId() + " " + eventTime);
        if (TextUtils.equals(eventName, "AppStart")) {
            putAppStart(app.getNodeId(), eventTime);
        } else if (TextUtils.equals(eventName, "js_pageLoaded")) {
            reportAppStartCost(app, app.getNodeId(), eventTime);
        }
    }

    private static void sendMpaasBehavior(String event, Behavor behavor) {
        // The lookup must use the original MINI_ seed id, so it runs before the seed id is
        // replaced by the mapped H5 name.
        BizType bizType = bizTypeByEvent.get(behavor.getSeedID());
        if (bizType == null) {
            bizType = BizType.MPAAS_PERFORMANCE;
        }
        if (bizType == BizType.NEBULA) {
            behavor.setBehaviourPro("NebulaTech");
        }
        behavor.addExtParam("header", "H5-VM");
        behavor.setSeedID(event);
        LoggerFactory.getMpaasLogger().behavior(behavor, bizType, SdkVersionUtil.getVersion("com.mpaas.mriver.BuildConfig"));
    }

    public static void logEvent(final String event, final Map<String, String> param, final String appId, final String version) {
        if (!isLogEnabled()) { return; }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
            public final void run() {
                try {
                    Map<String, String> monitor = new HashMap<>();
                    // One key with a null value joins to just the key, so param1 becomes
                    // "monitor".
                    monitor.put("monitor", null);
                    Map<String, String> behaviorParam = new HashMap<>();
                    behaviorParam.put("appId", appId);
                    behaviorParam.put("version", version);
                    behaviorParam.put("isTinyApp", "YES");
                    // The caller's entries are added last and override appId, version and
                    // isTinyApp; a null param makes putAll throw inside the try, so the error is
                    // only logged and nothing is sent.
                    behaviorParam.putAll(param);
                    // param is also passed as the second map, which logNebulaEvent places in the
                    // Behavor's param3 slot.
                    logNebulaEvent(event, monitor, param, behaviorParam);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    /**
     * Each map is joined into the Behavor param with the same number, and the raw extParam entries
     * become ext params.
     */
    private static void logTechEvent(String event, Map<String, String> param1, Map<String, String> param2, Map<String, String> param3, Map<String, String> extParam) {
        String param1Str = joinMapParams(param1);
        String param2Str = joinMapParams(param2);
        String param3Str = joinMapParams(param3);
        String extStr = joinMapParams(extParam);
        Behavor behavor = new Behavor();
        behavor.setLoggerLevel(2);
        behavor.setBehaviourPro("performance");
        behavor.setSeedID(event);
        behavor.setParam1(param1Str);
        behavor.setParam2(param2Str);
        behavor.setParam3(param3Str);
        if (extParam != null && extParam.size() > 0) {
            for (Map.Entry<String, String> entry : extParam.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        behavor.addExtParam("header", "H5-VM");
        // extStr was joined before the header entry was added, so the proxy and the debug log see
        // only the caller's ext params.
        RVProxy.get(PrepareNotifyProxy.class).apmEvent(behavor.getSeedID(), param1Str, param2Str, param3Str, extStr);
        RVLogger.d(TAG, "logNebulaTech: " + event + " " + param1Str + " " + param2Str + " " + param3Str + " " + extStr);
        dispatchBehavor(behavor);
    }


    private static boolean isLogEnabled() {
        String enable = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mriver_log_nebula", null);
        // Only "yes" in any letter case enables logging; a missing config (null default) or any
        // other value disables it.
        return "yes".equalsIgnoreCase(enable);
    }

    private static String joinMapParams(Map<String, String> params) {
        // A null or empty map yields "", never null.
        if (params == null || params.size() == 0) {
            return "";
        }
        boolean addEnd = true;
        StringBuilder sbParm = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key are skipped together with their separator.
            if (key != null) {
                if (addEnd) {
                    addEnd = false;
                } else {
                    sbParm.append('^');
                }
                // A lone entry with an empty value prints just the key, e.g. {"^step=start": null}
                // gives "^step=start"; otherwise entries print as key=value joined by '^' in map
                // order, so a null value among several prints as "key=null".
                if (params.size() == 1 && TextUtils.isEmpty(value)) {
                    sbParm.append(key);
                } else {
                    sbParm.append(key).append('=').append(value);
                }
            }
        }
        return sbParm.toString();
    }

    private static void sendPerformanceMonitor(String event, Behavor behavor) {
        Performance performance = new Performance();
        String param1 = behavor.getParam1();
        String param2 = behavor.getParam2();
        String param3 = behavor.getParam3();
        // The mapped H5 error name becomes the sub type, and params and ext params are copied
        // unchanged into the Performance record.
        performance.setSubType(event);
        performance.setParam1(param1);
        performance.setParam2(param2);
        performance.setParam3(param3);
        Map<String, String> extParam = behavor.getExtParams();
        if (extParam != null && extParam.size() > 0) {
            for (Map.Entry<String, String> entry : extParam.entrySet()) {
                performance.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        Map<String, String> header = new HashMap<>();
        header.put("header", "H-EM");
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_H5EXCEPTION, performance, header);
    }

    private static void logNebulaEvent(String event, Map<String, String> param1, Map<String, String> param2, Map<String, String> param3) {
        RVLogger.d(TAG, "logNebula: " + event);
        String param1Str = joinMapParams(param1);
        // Always "", since joinMapParams returns an empty string for null.
        String extStr = joinMapParams(null);
        String param2Str = joinMapParams(param2);
        String param3Str = joinMapParams(param3);
        RVLogger.d(TAG, "logNebula: " + event + " " + param3Str);
        Behavor behavor = new Behavor();
        behavor.setLoggerLevel(2);
        behavor.setBehaviourPro("performance");
        behavor.setSeedID(event);
        // Slots shift here: the first map goes to param1, the empty string to param2, and the
        // second map to param3, while the third map's entries become ext params.
        behavor.setParam1(param1Str);
        behavor.setParam2(extStr);
        behavor.setParam3(param2Str);
        if (param3 != null && param3.size() > 0) {
            for (Map.Entry<String, String> entry : param3.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        RVProxy.get(PrepareNotifyProxy.class).apmEvent(behavor.getSeedID(), param1Str, extStr, param2Str, param3Str);
        behavor.addExtParam("header", "H5-VM");
        dispatchBehavor(behavor);
    }


    private static void reportPrepareStatus(AppModel appModel, PrepareStatus status) {
        // A null appModel leaves appId and version as "", which still go into every map below.
        String appId = "";
        String version = "";
        if (appModel != null) {
            appId = appModel.getAppId();
            version = appModel.getAppVersion();
        }

        // Steps 7, 4/5, 3, 6, 2 and 1 (with a non-empty msg) each build a different event; any
        // other step logs nothing.
        if (status.step == 7) {
            // Listed status codes are translated by the switch, e.g. "6" becomes "10003", and
            // unlisted codes keep "10000"; a null code makes the string switch throw, which
            // logPrepareStatus catches.
            String code = "10000";
            switch (status.code) {
                case "0":
                    code = "1";
                    break;
                case "6":
                    code = "10003";
                    break;
                case "3":
                    code = "10004";
                    break;
                case "5":
                    code = "10009";
                    break;
                case "4":
                    code = "10010";
                    break;
                case "8":
                    code = "10012";
                    break;
            }

            Map<String, String> monitorData = new HashMap<>();
            monitorData.put("monitor", null);

            Map<String, String> behaviourParam = new HashMap<>();
            behaviourParam.put("appId", appId);
            behaviourParam.put("step", "finish");
            behaviourParam.put("version", version);
            behaviourParam.put("errc", code);
            behaviourParam.put("isTinyApp", "YES");
            if (status.startData != null) {
                // startData is added last, so its entries override same-named keys above.
                behaviourParam.putAll(status.startData);
            }

            // behaviourParam goes in the third map slot with no ext params, so here it lands in
            // Behavor param3 rather than in the ext params as in the other steps.
            logTechEvent("MINI_APP_PREPARE", monitorData, null, behaviourParam, null);
        } else if (status.step == 5 || status.step == 4) {
            String key = "^step=";
            Map<String, String> monitorData = new HashMap<>();
            monitorData.put("monitor", null);

            Map<String, String> countMap = new HashMap<>();
            Map<String, String> behaviourParam = new HashMap<>();
            behaviourParam.put("appId", appId);
            behaviourParam.put("version", version);
            if (status.step == 4) {
                // Step 4 yields the key "^step=start"; step 5 yields "^step=success" or
                // "^step=fail".
                key += "start";
                behaviourParam.put("step", "start");
            } else {
                // Compared by value, so any String equal to "0" counts as success.
                key += "0".equals(status.code) ? "success" : "fail";
                behaviourParam.put("step", "0".equals(status.code) ? "success" : "fail");
            }
            // Stored with a null value: alone it joins to "^step=start", but once startData adds
            // entries it prints as "^step=start=null".
            countMap.put(key, null);

            if (status.startData != null) {
                countMap.putAll(status.startData);
            }
            behaviourParam.put("isTinyApp", "YES");
            logTechEvent("MINI_APP_UNZIP", monitorData, null, countMap, behaviourParam);
        } else if (status.step == 3) {
            Map<String, String> monitorData = new HashMap<>();
            monitorData.put("monitor", null);

            Map<String, String> countMap = new HashMap<>();
            Map<String, String> behaviourParam = new HashMap<>();
            behaviourParam.put("appId", appId);
            behaviourParam.put("version", version);
            countMap.put("0".equals(status.code) ? "^step=success" : "^step=fail", null);
            behaviourParam.put("step", "0".equals(status.code) ? "success" : "fail");

            if (status.startData != null) {
                countMap.putAll(status.startData);
            }
            behaviourParam.put("isTinyApp", "YES");
            logTechEvent("MINI_APP_DOWNLOAD", monitorData, null, countMap, behaviourParam);
        } else if (status.step == 6) {
            Map<String, String> monitorData = new HashMap<>();
            monitorData.put("monitor", null);
            // With three entries, the null monitor value joins as "monitor=null" instead of the
            // bare "monitor" seen elsewhere.
            monitorData.put("fallbackReason", "notDownload");
            monitorData.put("unAvailableReason", "7");

            Map<String, String> countMap = new HashMap<>();
            // Unlike the other steps, this count key goes in the second map slot, so param2
            // becomes e.g. "appId=a1^version=2.0".
            countMap.put(buildAppKey(appId, version), null);

            Map<String, String> behaviourParam = new HashMap<>();
            behaviourParam.put("appId", appId);
            behaviourParam.put("version", version);
            behaviourParam.put("isTinyApp", "YES");
            // MINI_AL_SESSION_FALLBACK is in neither name map, so dispatchBehavor sends it
            // nowhere; only the proxy notification and the debug log carry it.
            logTechEvent("MINI_AL_SESSION_FALLBACK", monitorData, countMap, null, behaviourParam);
        } else if (status.step == 2) {
            Map<String, String> monitorData = new HashMap<>();
            monitorData.put("monitor", null);

            Map<String, String> countMap = new HashMap<>();
            countMap.put("^step=start", null);

            Map<String, String> behaviourParam = new HashMap<>();
            behaviourParam.put("appId", appId);
            behaviourParam.put("version", version);
            behaviourParam.put("step", "start");
            behaviourParam.put("isTinyApp", "YES");
            if (status.startData != null) {
                behaviourParam.putAll(status.startData);
            }
            logTechEvent("MINI_APP_DOWNLOAD_START", monitorData, null, countMap, behaviourParam);
        } else if (status.step == 1 && !TextUtils.isEmpty(status.msg)) {
            String key = status.msg;
            // msg is appended with no separator: id "a1", version "2" and msg "x" give the key
            // "appId=a1^version=2x".
            String paramAndVal = "appId" + '=' + appId + '^' + "version" + '=' + version;
            String cate = paramAndVal + status.msg;
            Map<String, String> monitorData = new HashMap<>();
            monitorData.put("monitor", null);

            Map<String, String> countMap = new HashMap<>();
            countMap.put(key, null);

            Map<String, String> behaviourParam = new HashMap<>();
            behaviourParam.put(cate, null);
            behaviourParam.put("isTinyApp", "YES");
            if (status.startData != null) {
                behaviourParam.putAll(status.startData);
            }
            logTechEvent("MINI_APP_REQUEST", monitorData, null, countMap, behaviourParam);
        }
    }

    private static void dispatchBehavor(Behavor behavor) {
        String event = null;
        switch (behavor.getSeedID()) {
            case "MiniAppStart":    // launch cost goes to the performance log
                reportTinyAppLaunch(behavor);
                break;
            default:
                // h5EventNames is checked before h5ErrorNames; a seed id found in neither is not
                // logged.
                event = MiniAppTracker.h5EventNames.get(behavor.getSeedID());
                if (!TextUtils.isEmpty(event)) {
                    sendMpaasBehavior(event, behavor);
                } else {
                    event = MiniAppTracker.h5ErrorNames.get(behavor.getSeedID());
                    if (!TextUtils.isEmpty(event)) {
                        sendPerformanceMonitor(event, behavor);
                    }
                }
                break;
        }

    }

    private static void reportTinyAppLaunch(Behavor behavor) {
        Performance performance = new Performance();
        String param1 = behavor.getParam1();
        String param2 = behavor.getParam2();
        String param3 = behavor.getParam3();
        // Fed by MiniAppStart Behavors, which are logged as sub type tiny_app_launch under BizType
        // TINY_APP with header "D-MM".
        performance.setSubType("tiny_app_launch");
        performance.setParam1(param1);
        performance.setParam2(param2);
        performance.setParam3(param3);
        Map<String, String> extParam = behavor.getExtParams();
        if (extParam != null && extParam.size() > 0) {
            for (Map.Entry<String, String> entry : extParam.entrySet()) {
                performance.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        Map<String, String> header = new HashMap<>();
        header.put("header", "D-MM");
        LoggerFactory.getMpaasLogger().performance(performance, "performance", header, BizType.TINY_APP, SdkVersionUtil.getVersion("com.mpaas.mriver.BuildConfig"));
    }

}
