/*
 * Builds and sends app-info update requests and applies what comes back. updateApp gathers the
 * main package and extra apps into one appId-to-version map, and makeAppReq turns that map into an
 * AppReq. In the ONLINE scene, fillAppReq first drops apps whose last update is too recent
 * (filterByUpdateRate) and then pins apps to their highest stored version. A successful response
 * goes to prepare-state listeners and the callback, discarded versions are deleted from storage,
 * and every involved appId gets its update time refreshed. The preference
 * NX_KEY_APP_UPDATE_LIMITING is rewritten after every updateApp and switches later rate checks to
 * limitReqRate while true.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppPluginsCallback;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareStatus;
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;
import com.mpaas.mriver.resource.api.appinfo.AppInfoUtil;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.api.config.ResourceConfigs;
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes;
import com.mpaas.mriver.resource.api.util.MRResourceSharedPref;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Update Apps logic, with some extra limitation for update network request:
 * <ol>
 *     <li>1. forceUpdate wins.</li>
 *     <li>2. Apps still within their update rate are not requested.</li>
 * </ol>
 *
 */
public final class AppUpdater {

    private static final String TAG = "MRV.AriverRes:AppUpdater";
    /**
     * Supplies cached app models and per-app last update times, and receives the refreshed update
     * times after checks and responses.
     */
    private final RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);

    /**
     * Returns the request to send, or null when every requested app is still inside its update
     * interval, which can only happen in the ONLINE scene. An empty appVersionMap means
     * request-all. Any exception while building is rethrown as UpdateAppException with code "1".
     */
    final AppReq makeAppReq(UpdateAppParam param, Map<String, String> appVersionMap) {
        try {
            AppReq req = new AppReq();
            // Decided before fillAppReq runs, because fillAppReq reads isRequestAll to pull in
            // every stored highest version when the map is empty.
            req.setRequestAll(appVersionMap.size() == 0);
            // Without a query scene in the param, the AppReq keeps the scene it was constructed
            // with.
            if (param.getQueryScene() != null) {
                req.setScene(param.getQueryScene());
            }
            // In this branch the map is sent as-is, with no rate filtering and no version pinning,
            // so it never returns null.
            if (req.getScene() != AppInfoScene.ONLINE) { // 非online场景不做额外逻辑
                req.setRequestAppIds(appVersionMap);
            } else {
                // 检查频率限制
                RVTraceUtils.traceBeginSection("NXAppUpdater_makeReq_fillAppReq");
                // fillAppReq edits appVersionMap in place and fills req. It returns false only
                // when rate filtering emptied a map that was not empty.
                boolean canReq = fillAppReq(param, appVersionMap, req);
                RVTraceUtils.traceEndSection("NXAppUpdater_makeReq_fillAppReq");
                if (!canReq) {
                    RVLogger.d(TAG, "timeDiff < updateRate, this req is not send");
                    return null;
                }
            }
            return req;
        } catch (Throwable t) {
            RVLogger.e(TAG, "makeAppReq error!", t);
            throw new UpdateAppException("1", t.getMessage());
        }
    }

    /**
     * Runs synchronously on the calling thread: it builds the request, sends it, applies the
     * result and finally rewrites the limiting flag. An UpdateAppException from the network call
     * reaches the callback. One thrown by makeAppReq is outside the try and propagates to the
     * caller of updateApp.
     */
    final void updateApp(UpdateAppParam param, UpdateAppCallback callback) {
        long traceTime = SystemClock.elapsedRealtime();
        Map<String, String> appMap = new HashMap<>();
        // Becomes true only when the server answers with code "2". Every other path, including a
        // request skipped locally, stores false at the end.
        boolean limiting = false;

        // 主包
        Pair<String, String> mainPackage = param.getRequestMainPackage();
        if (mainPackage != null && mainPackage.first != null) {
            String packageVersion = mainPackage.second;
            // A main package given without a version falls back to the configured version for that
            // appId.
            if (packageVersion == null) {
                packageVersion = RVProxy.get(MRResourceBizProxy.class).getWalletConfigVersion(mainPackage.first);
            }
            appMap.put(mainPackage.first, packageVersion);
        }

        // 增加其他的包
        Map<String, String> otherPackages = param.getRequestApps();
        if (otherPackages != null) {
            // putAll runs after the main package was put, so an entry here with the same appId
            // overwrites the main package version.
            appMap.putAll(otherPackages);
        }

        RVTraceUtils.traceBeginSection("NXAppUpdater_makeReq");
        AppReq appReq = makeAppReq(param, appMap);
        RVTraceUtils.traceEndSection("NXAppUpdater_makeReq");

        if (appReq != null) {
            try {
                // 发送请求到server
                AppRes res = AppInfoUpdater.requestAppInfo(appReq);
                RVLogger.d(TAG, "updateApp total getResult cost: " + (SystemClock.elapsedRealtime() - traceTime));

                if (callback != null) {
                    // 发送onSuccess
                    notifyPrepareResult(res.data, param.getRequestApps());
                    callback.onSuccess(res.data);
                }

                // Refreshes both what was asked for and what came back. For example, asking for
                // {A} and receiving A and B stamps both A and B with the current time, so both
                // count as freshly updated at the next rate check.
                Set<String> appSet = new HashSet<>(appMap.keySet());
                // 更新每一个包的时间
                if (res.data != null) {
                    for (AppModel model : res.data) {
                        appSet.add(model.getAppId());
                    }
                }

                // discardData maps an appId to version strings. Each of those versions is removed
                // from local storage.
                if (res.discardData != null) {
                    // 处理淘汰的多版本包
                    for (Map.Entry<String, List<String>> discardEntry : res.discardData.entrySet()) {
                        for (String discardVersion : discardEntry.getValue()) {
                            RVLogger.d(TAG, "updateApp discard " + discardEntry.getKey() + " " + discardVersion);
                            AppInfoStorage.getInstance().deleteAppInfo(discardEntry.getKey(), discardVersion);
                        }
                    }
                }

                for (String appId : appSet) {
                    appInfoManager.refreshUpdateTime(appId, System.currentTimeMillis());
                }

            } catch (UpdateAppException e) {
                if (callback != null) {
                    // 发送onError
                    notifyPrepareFailure(param.getRequestApps());
                    callback.onError(e);
                }
                // Code "2" marks server-side rate limiting. Only this sets the flag that makes
                // filterByUpdateRate use limitReqRate on the next call.
                limiting = TextUtils.equals(e.getCode(), "2");
                RVLogger.e(TAG, "updateApp error code: " + e.getCode() + ", message: " + e.getMessage() + " cause: "+ e.getCause());
            }
        } else {
            // makeAppReq returned null because every app was inside its update interval. The
            // callback gets a locally built code "2" error, yet limiting stays false here.
            RVLogger.w(TAG, "too frequent request, not send");
            if (callback != null) {
                // 发送onError
                callback.onError(new UpdateAppException("2", "too frequent request"));
            }
        }

        if (limiting) {
            MRResourceSharedPref.setBoolean("NX_KEY_APP_UPDATE_LIMITING", true);
        } else {
            MRResourceSharedPref.setBoolean("NX_KEY_APP_UPDATE_LIMITING", false);
        }
    }

    /**
     * 异常通知
     * @param appIds 请求的appId列表
     */
    private static void notifyPrepareFailure(Map<String, String> appIds) {
        // Reports a failed prepare step with a fixed message. At most one AppModel is built, and
        // it holds only the first appId the key iterator yields; with a null or empty map the
        // status is sent with a null model.
        AppModel appModel = null;
        if (appIds != null) {
            Set<String> appSet = appIds.keySet();
            if (appSet != null && appSet.size() > 0) {
                Iterator<String> it = appSet.iterator();
                if (it.hasNext()) {
                    String appId = it.next();

                    appModel = new AppModel();
                    AppInfoModel infoModel = new AppInfoModel();
                    infoModel.setAppId(appId);
                    appModel.setAppInfoModel(infoModel);
                }
            }
        }

        PrepareStatus status = new PrepareStatus(1, "3");
        status.msg = "^step=fail^err=[-1]^";
        RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, status);
    }

    /**
     * 成功通知
     * @param appModelList 返回的包列表
     * @param appIds 请求的appId列表
     */
    private static void notifyPrepareResult(List<AppModel> appModelList, Map<String, String> appIds) {
        // A model is attached only when exactly one package came back. With zero or several, the
        // status is sent with a null model and the message alone describes the packages.
        PrepareStatus status = new PrepareStatus(1, "3");
        status.msg = buildStatusMessage(appModelList, appIds);

        AppModel appModel = null;
        if (appModelList != null && appModelList.size() == 1) {
            // 仅有一个包时取它
            appModel = appModelList.get(0);
        }
        RVProxy.get(RVPrepareStateProxy.class).notifyStatus(appModel, status);
    }

    /**
     * Produces ^step=success^data={...}^list={...}. The data part lists returned models and the
     * list part lists requested entries, each as a "appId":"version" pair separated by spaces.
     * Example: returned A 1.0 and B 2.0, requested {A: null} gives ^step=success^data={"A":"1.0"
     * "B":"2.0"}^list={"A":"null"}.
     */
    private static String buildStatusMessage(List<AppModel> appModelList, Map<String, String> appIds) {
        StringBuilder msg = new StringBuilder();
        String requestStr = "";
        if (appModelList != null) {
            for (AppModel appModel : appModelList) {
                msg.append("\"").append(appModel.getAppId()).append("\":\"")
                        .append(appModel.getAppVersion()).append("\" ");
            }
            requestStr = msg.toString();
            if (!TextUtils.isEmpty(requestStr)) {
                try {
                    // Drops the single trailing space left after the last pair.
                    if (' ' == requestStr.charAt(requestStr.length() - 1)) {
                        requestStr = requestStr.substring(0, requestStr.length() - 1);
                    }
                } catch (Exception e) {}
            }
        }

        String responseStr = "";
        if (appIds != null) {
            // A fresh builder is needed, otherwise the list part would repeat the data pairs.
            msg = new StringBuilder();
            for (Map.Entry<String, String> entry : appIds.entrySet()) {
                msg.append("\"").append(entry.getKey()).append("\":\"")
                    .append(entry.getValue()).append("\" ");
            }
            responseStr = msg.toString();
            if (!TextUtils.isEmpty(responseStr)) {
                try {
                    if (' ' == responseStr.charAt(responseStr.length() - 1)) {
                        responseStr = responseStr.substring(0, responseStr.length() - 1);
                    }
                } catch (Exception e) {}
            }
        }

        return "^step=success^data={" + requestStr + "}^list={" + responseStr + "}";
    }

    /**
     * 检查请求限制，主要针对增量资源请求。
     * <p>
     * 冷却期间：按limitReqRate（默认600）；非冷却期：根据 AppInfo的LaunchParams里的 asyncReqRate 或 ar 字段。
     * 没有则走配置的updateRate（默认1800）。
     *
     * @param appIds 原始的appId（/version）
     * @param appReq 需要填充的请求
     * @return 需要发送请求则true
     */
    private boolean fillAppReq(UpdateAppParam appParam, Map<String, String> appIds, AppReq appReq) {
        // The map is the caller's, unless it is null, and it is changed in place. An empty map
        // means request-all and always continues past the check below.
        if (appIds == null) {
            appIds = new HashMap<>();
        }

        // Recorded before filtering because the map shrinks in place; this separates "everything
        // was filtered out" from "nothing was asked".
        boolean needRemoveSome = appIds.size() > 0;

        if (!appIds.isEmpty()) {
            filterByUpdateRate(appParam, appIds);
        }

        // 需要请求的资源可能全都在请求限制内
        if (needRemoveSome && appIds.isEmpty() ) {
            return false;
        }

        // 将appIds中，还是有的多版本资源拿出来
        Map<String, String> highestVersionResMap = AppInfoStorage.getInstance().getAllHighestAppVersion();
        if (highestVersionResMap != null && !highestVersionResMap.isEmpty()) {
            for (Map.Entry<String, String> highestVersionRes : highestVersionResMap.entrySet()) {
                // Entries with an empty id or version are skipped so they cannot overwrite a
                // requested version.
                if (TextUtils.isEmpty(highestVersionRes.getValue()) || TextUtils.isEmpty(highestVersionRes.getKey())) {
                    continue;
                }
                String appId = highestVersionRes.getKey();
                String version = highestVersionRes.getValue();
                // Example: map {A: null} with storage {A: 2.0, B: 1.0} and not request-all gives
                // {A: 2.0}. Request-all with an empty map gives {A: 2.0, B: 1.0}.
                if (appReq.isRequestAll() || appIds.containsKey(appId)) {
                    // 如果是拉取全量包，或者当前包列表里有这个多版本资源，就请求
                    appIds.put(appId, version);
                }
            }
        }

        // The force version and experience flags are only copied here, so they reach the request
        // only in the ONLINE scene.
        appReq.setForceVersion(appParam.getForceVersion());
        appReq.setExperienceRequired(appParam.getExperienceRequired());
        appReq.setRequestAppIds(appIds);

        return true;
    }

    /**
     * 在多个应用资源列表中过滤掉更新过于频繁的资源。
     *
     * @param appIds 需要过滤的资源列表
     */
    private void filterByUpdateRate(UpdateAppParam appParam, Map<String, String> appIds) {
        // Intervals are in seconds, compared below with the age of the app's last update. The base
        // interval is 1800 unless configured.
        int defaultUpdateRate = TypeUtils.parseInt(
                ResourceConfigs.get("updateReqRate", "1800"));

        // An optional per-channel interval table, parsed once per call and used only when the
        // app's launchParams give no rate.
        JSONObject jsonObj = JSONUtils.parseObject(
                ResourceConfigs.get("asyncReqRate", null));

        // Skipped ids are collected first and removed after the loop, because removing from the
        // map while iterating its entrySet would throw ConcurrentModificationException.
        Set<String> skippingAppIds = new HashSet<>();
        for (Map.Entry<String, String> entry : appIds.entrySet()) {
            String appId = entry.getKey();
            String version = entry.getValue();

            int updateRate = defaultUpdateRate;

            // A forced update skips every check, so all apps stay in the map.
            if (!appParam.isForce()) {
                // 如果申请的是特定版本资源（比如多版本包），参数里需要带版本
                AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(appId).version(version));
                // An app is kept without a check when no local model matches its appId and
                // version, or when no last update time is recorded.
                long lastAppUpdateTime = appInfoManager.getLastUpdateTime(appId);
                // 如果还没安装此资源，仍然需要发送请求，因此AppModel为null时直接跳过检查
                if (appModel != null) {
                    // Written by updateApp after a code "2" error. While it is true, it overrides
                    // both the launchParams rate and the channel table.
                    if (MRResourceSharedPref.getBoolean("NX_KEY_APP_UPDATE_LIMITING", false)) {
                        // 超频后的冷却期内使用limitReqRate
                        String limitReqRate = ResourceConfigs.get("limitReqRate", "600");
                        updateRate = TypeUtils.parseInt(limitReqRate);
                    } else {
                        // 优先取launchParams中的asyncReqRate或ar，其次取配置中按渠道的值
                        JSONObject launchParams = JSONUtils.getJSONObject(appModel.getExtendInfos(), "launchParams", null);
                        String strAsyncReqRate = "";
                        if (launchParams != null && !launchParams.isEmpty()) {
                            strAsyncReqRate = JSONUtils.getString(launchParams, "asyncReqRate");
                            if (TextUtils.isEmpty(strAsyncReqRate)) {
                                strAsyncReqRate = JSONUtils.getString(launchParams, "ar");
                            }
                        }
                        // launchParams wins over the config table. For example, an asyncReqRate of
                        // "300" allows an update of this app at most every 300 seconds.
                        if (!TextUtils.isEmpty(strAsyncReqRate)) {
                            updateRate = TypeUtils.parseInt(strAsyncReqRate);
                        } else if (jsonObj != null && !jsonObj.isEmpty()) {
                            int appChannel = AppInfoUtil.getAppChannel(appModel);
                            // Falls back to the "common" entry when the app's channel has no key
                            // of its own in the table.
                            String key = jsonObj.containsKey(String.valueOf(appChannel)) ?
                                    String.valueOf(appChannel):"common";
                            String rate = JSONUtils.getString(
                                    jsonObj, key);
                            updateRate = TypeUtils.parseInt(rate);
                        }
                    }

                    // With no recorded time (0 or less), the app is kept and no time is stamped.
                    if (lastAppUpdateTime > 0) {
                        // Milliseconds are truncated to whole seconds. Example: with rate 1800 and
                        // a last update 1000 seconds ago, 1000 < 1800 and the app is skipped; at
                        // 2000 seconds it is kept.
                        long timeDiff = (System.currentTimeMillis() - lastAppUpdateTime) / 1000;
                        RVLogger.d(TAG, appId + ":diff(秒):" +  timeDiff + " updateRate(秒):" + updateRate);
                        if (timeDiff < updateRate) {
                            // 这个资源在更新频率限制范围内，不需要查询
                            RVLogger.d(TAG, "appId:" + entry.getKey() + " timeDiff < updateRate, not to attach query");
                            skippingAppIds.add(entry.getKey());
                            continue;
                        } else {
                            RVLogger.d(TAG, "appId:" + entry.getKey() + " match time to attach query");
                            // Stamped before the request is even sent, so the interval restarts
                            // now whatever the request's outcome, and a second call moments later
                            // skips this app.
                            appInfoManager.refreshUpdateTime(appId, System.currentTimeMillis());
                        }
                    }
                }
            }
        }

        for (String appId : skippingAppIds) {
            RVLogger.d(TAG, "appId:" + appId + " timeDiff < updateRate, removed from appMap");
            appIds.remove(appId);
        }
    }

    /**
     * @param appIds appId列表
     */
    static void validatePlugins(List<String> appIds, final UpdateAppPluginsCallback callback) {
        // Sends one plugin validity request for the given appIds. Either the valid plugin infos or
        // the UpdateAppException is forwarded to the callback; other exceptions are not caught
        // here.
        try {
            LegacyValidPluginInfoRes res = AppInfoUpdater.requestValidPluginInfo(appIds);
            if (callback != null) {
                callback.onSuccess(res.validPluginInfos);
            }
        } catch (UpdateAppException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

}
