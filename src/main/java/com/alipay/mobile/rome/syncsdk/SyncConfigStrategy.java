/*
 * Keeps the sync SDK's dynamic switches and parameters in static fields, filled by initConfig from
 * the JSON string that EnvConfigHelper.fetchSyncCfg returns and read through static getters. Most
 * getters call initConfig first while the raw config string (or the value they guard) is still
 * empty, so parsing happens lazily and is retried on each read until a config is present. Each
 * parse step writes only its own fields, and a missing key usually resets the switch to its
 * default. Some switches are set per device through MiscUtils.grayscaleUtdid using the device id.
 * monitor and clearMonitorRecord keep per-bizType failure counts in SharedPreferences.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连同步配置策略
 */
public class SyncConfigStrategy {
    /**
     * Log level and short-link mode values: "1" means monitor only, "2" makes the decision depend
     * on TransportStrategy.isVip.
     */
    public static final String LOG_MONITOR = "1"; // 只监控
    public static final String LOG_DIAGNOSE = "2";
    /**
     * Defaults are used until a non-empty config has been parsed.
     */
    private static String shortLinkMode = "1";
    private static String syncConfig = "";
    private static String syncInfoStrategy = "2";
    private static String syncMsgStrategy = "2";
    private static SharedPreferences preferences;

    /**
     * Starts with two built-in types and is replaced by the "sb" array only when that array has at
     * least one non-empty entry.
     */
    private static List<String> supportBizTypes = new ArrayList<>();

    static {
        supportBizTypes.add("UCHAT");
        supportBizTypes.add("UCHAT-G");
    }

    //定义一个全生命周期的字段，避免进行多次的json解析
    private static Integer upWithBizTypeValue;
    /**
     * Null until the config holds the key, which lets the getters tell "not configured" from a
     * configured value.
     */
    private static Integer responseWithBizTypeValue;
    /**
     * Replaced only by a non-empty "fupb" array; while it stays empty, forceUpWithBizTypes re-runs
     * initConfig on every call.
     */
    private static String[] forceUpBizTypes = new String[]{};
    private static Integer bizStatisticsSwitch;

    /**
     * Polling intervals in milliseconds; the config gives them in seconds.
     */
    private static int wifiPollingInterval = 15000;
    private static int mobilePollingInterval = 20000;
    /**
     * Null until a config is parsed; when the config has no "logLevel" key it becomes "2".
     */
    private static String logLevel;

    /** 动态开关： 是否生效本次配置 **/
    private static final String KEY_DYNAMIC_BIZ_CONFIG_SWITCH = "bcs";
    private static final String KEY_COMPENSATION_SWITCH_PROPERTY = "cs";
    private static final String KEY_REPORT_RECORD_COUNT_SWITCH = "rrc";
    private static final String KEY_REPORT_RECORD_COUNT_PROPERTY = "rc";
    private static final String KEY_STMERGE_SWITCH_PROPERTY = "stmc";
    private static final String KEY_ONLYTOLINK_SWITCH_PROPERTY = "otl";

    /** 动态开关： 是否延迟唤起业务进程 **/
    private static final String KEY_DISPATCH_SWITCH_HOLD_ON_PROPERTY = "sdhs";
    private static final String KEY_DISPATCH_SWITCH_SEQ_PROT_PROPERTY = "sdsp";
    private static final String KEY_ACK_SAME_SKEY_STOP_SWITCH_PROPERTY = "sasss";
    private static final String KEY_MULTI_APP_NAME_SWITCH_PROPERTY = "sman";

    public static final boolean DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH = true;
    /** 动态开关： 是否生效本次配置 **/
    private static final AtomicBoolean dynamicBizConfigSwitch = new AtomicBoolean(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);
    private static final AtomicBoolean compensationSwitch = new AtomicBoolean(true);
    private static final AtomicBoolean reportRecordCountSwitch = new AtomicBoolean(true);
    /**
     * Local cache size for upload logs, taken from "rc" and 200 when the key is absent.
     */
    private static int reportRecordCount = 200;
    private static final AtomicBoolean onlyToLinkSwitch = new AtomicBoolean(true);

    /**
     * Only a configured value equal to 1 turns on the related behaviour; any other number turns it
     * off.
     */
    private static final Integer upWithBizTypeDefault = 1;
    private static final Integer responseWithBizTypeDefault = 1;

    // 手动获取判别延迟唤起的开关配置
    private static final AtomicBoolean dispatchHoldOnSwitch = new AtomicBoolean(false); // 延迟唤起的开关值
    /**
     * Set once by isEnabledDispatchHoldOn and never cleared, so the first value read stays fixed
     * for the life of the process.
     */
    private static Boolean dispatchHoldOnCache = null; // 判别延迟唤起的开关缓存结果

    // DISPATCH_SEQ_PROT, 默认开(T)
    private static final AtomicBoolean dispatchSeqProtSwitch = new AtomicBoolean(true);

    // ACK_SAME_SKEY_STOP_SWITCH, 默认开(T)
    private static final AtomicBoolean stopTaskOnSameSkeySwitch = new AtomicBoolean(true);

    //KEY_MULTI_APP_NAME_SWITCH_PROPERTY, true(默认开)
    private static final AtomicBoolean multiAppNameSwitch = new AtomicBoolean(true);

    /** 是否开启带上bizType信息 */
    public static boolean isUpWithBizType() {

        if (upWithBizTypeValue == null) {
            initConfig();
        }

        // A value that is still null after loading means no "gup" key, and the default is true;
        // "gup":1 gives true and "gup":0 gives false.
        if (upWithBizTypeValue == null) {
            return true;
        } else {
            return upWithBizTypeValue.equals(upWithBizTypeDefault);
        }
    }

    /** 是否开启带上bizType信息 */
    public static boolean isResponseWithBizType() {

        if (responseWithBizTypeValue == null) {
            initConfig();
        }

        if (responseWithBizTypeValue == null) {
            return true;
        } else {
            return responseWithBizTypeValue.equals(responseWithBizTypeDefault);
        }
    }

    /** 走收集日记开关 **/
    public static boolean isNoNeedRecordLog() {
        // Empty or "1" means skip recording, "2" records only for VIP users, and any other value
        // records.
        String logLevel = getLogLevel();
        if (TextUtils.isEmpty(logLevel)) {
            return true;
        } else {
            if ("1".equals(logLevel)) {//只监控
                return true;
            } else if ("2".equals(logLevel)) {
                return !TransportStrategy.isVip();
            }
        }
        return false;
    }

    /** 走短连开关 **/
    public static boolean isNoNeedShortLink() {
        // Same rule as isNoNeedRecordLog, applied to the "slm" mode: empty or "1" gives true, "2"
        // gives true only for users who are not VIP, and anything else gives false.
        String mode = getShortLinkMode();
        if (TextUtils.isEmpty(mode)) {
            return true;
        } else {
            if ("1".equals(mode)) {//只监控,建立短连
                return true;
            } else if ("2".equals(mode)) {//控制是否短连
                return !TransportStrategy.isVip();
            }
        }
        return false;
    }

    /**
     * 初始化动态配置
     */
    public static void initConfig() {
        // The fetched string is stored before parsing, so once it is non-empty the lazy getters
        // stop calling initConfig even if parsing then fails.
        syncConfig = EnvConfigHelper.fetchSyncCfg();
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.d("SyncConfigStrategy", "sync_cfg:" + syncConfig);
        }
        if (!TextUtils.isEmpty(syncConfig)) {
            try {
                JSONObject syncConfigJson = new JSONObject(syncConfig);
                // getString throws when "syncInfo" or "syncMsg" is missing; the catch below then
                // skips every later parse step, and those fields keep their previous values.
                syncInfoStrategy = syncConfigJson.getString("syncInfo");
                syncMsgStrategy = syncConfigJson.getString("syncMsg");
                logLevel = syncConfigJson.optString("logLevel", LOG_DIAGNOSE);

                // The parse steps after this point use opt accessors, so a missing key does not
                // stop the ones that follow.
                parseShortLinkConfig(syncConfigJson);

                parseBucketConfig(syncConfigJson);

                parseBizStatistics(syncConfigJson);

                parseDynamicBizConfigSwitch(syncConfigJson);

                parseCompensationSwitch(syncConfigJson);

                parseReportRecordCount(syncConfigJson);

                parseReportRecordCountSwitch(syncConfigJson);

                parseStMerge3001Switch(syncConfigJson);

                parseOnlyToLinkSwitch(syncConfigJson);

                parseDispatchHoldOnSwitch(syncConfigJson);

                parseDispatchSeqProtSwitch(syncConfigJson);

                parseAckSameSkeyStopSwitch(syncConfigJson);

                parseMultiAppNameSwitch(syncConfigJson);
            } catch (JSONException e) {
                LogUtils.e("SyncConfigStrategy", "initConfig: [ exception=" + e + " ]");
            }
        } else {
            LogUtils.d("SyncConfigStrategy", "[initConfig] sync_cfg is empty.");
        }

    }

    /**
     * A missing "cs" keeps the current value; a value is on only when it is exactly "1".
     */
    private static void parseCompensationSwitch(JSONObject syncConfigJson) {
        String compensationSwitchProperty = syncConfigJson.optString(KEY_COMPENSATION_SWITCH_PROPERTY);
        if (!TextUtils.isEmpty(compensationSwitchProperty)) {
            //保留字段1，代表是否开启补偿开关
            compensationSwitch.set("1".equals(compensationSwitchProperty));
        }
    }

    private static void parseReportRecordCountSwitch(JSONObject syncConfigJson) {
        // 根据开关值特征，随机控制落地开关
        String value = syncConfigJson.optString(KEY_REPORT_RECORD_COUNT_SWITCH);
        // A missing "rrc" resets to true; otherwise grayscaleUtdid decides from the device id and
        // the configured value.
        if (TextUtils.isEmpty(value)) {
            reportRecordCountSwitch.set(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);
        } else {
            LogUtils.d("SyncConfigStrategy", "initReportRecordCountSwitch...rrcValue=" + value);
            // 随机展示开关
            reportRecordCountSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), value));
        }
    }

    /**
     * Same handling as the report switch: a missing "stmc" gives true, otherwise the device-based
     * grayscale result is used.
     */
    private static void parseStMerge3001Switch(JSONObject syncConfigJson) {
        String value = syncConfigJson.optString(KEY_STMERGE_SWITCH_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            stMerge3001Switch.set(true);
            LogUtils.d("SyncConfigStrategy", "merge 3001 using default value because of json: " + value);
        } else {
            LogUtils.d("SyncConfigStrategy", "initSTMerge3001...stMerge3001Value=" + value);
            stMerge3001Switch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), value));
        }
    }

    /**
     * A missing "otl" gives true; otherwise the value comes from grayscaleUtdid and the device id.
     */
    private static void parseOnlyToLinkSwitch(JSONObject syncConfigJson) {
        String value = syncConfigJson.optString(KEY_ONLYTOLINK_SWITCH_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            onlyToLinkSwitch.set(true);
            LogUtils.d("SyncConfigStrategy", "only to link using default value because of json: " + value);
        } else {
            LogUtils.d("SyncConfigStrategy", "initOnlyToLink...onlyToLinkValue=" + value);
            // 随机展示开关
            onlyToLinkSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), value));
        }
    }

    /**
     * Off by default; only the exact string "T" turns it on, so "t" or "true" leave it off.
     */
    private static void parseDispatchHoldOnSwitch(JSONObject syncConfigJson) {
        String dispatchSwitch = syncConfigJson.optString(KEY_DISPATCH_SWITCH_HOLD_ON_PROPERTY);
        if (TextUtils.isEmpty(dispatchSwitch)) {
            dispatchHoldOnSwitch.set(false);
            LogUtils.d("SyncConfigStrategy", "[initSyncDispatchHoldOnSwitch] Did not read the config, default = false");
        } else {
            LogUtils.d("SyncConfigStrategy", "[initSyncDispatchHoldOnSwitch] Read the config: " + dispatchSwitch);
            // 秒速是否开启延迟唤起业务进程
            dispatchHoldOnSwitch.set(TextUtils.equals(dispatchSwitch, "T"));
        }
    }

    /**
     * 派发seqId保序, 默认开(T)
     * @param syncConfigJson
     */
    private static void parseDispatchSeqProtSwitch(JSONObject syncConfigJson) {
        // On when "sdsp" is missing or equal to "T"; any other non-empty value turns it off.
        String dispatchSeqProtSwitchStr = syncConfigJson.optString(KEY_DISPATCH_SWITCH_SEQ_PROT_PROPERTY);
        if (TextUtils.isEmpty(dispatchSeqProtSwitchStr)) {
            dispatchSeqProtSwitch.set(true);
            LogUtils.d("SyncConfigStrategy", "[initSyncDispatchSeqProtSwitch] default = true");
        } else {
            LogUtils.d("SyncConfigStrategy", "[initSyncDispatchSeqProtSwitch] Read the config: " + dispatchSeqProtSwitchStr);
            dispatchSeqProtSwitch.set(TextUtils.equals(dispatchSeqProtSwitchStr, "T"));
        }
    }

    /**
     * 立即ack主动取消skey
     * @param syncConfigJson
     */
    private static void parseAckSameSkeyStopSwitch(JSONObject syncConfigJson) {
        // Same rule for "sasss": missing or "T" means on, any other value means off.
        String ackSameSkeyStopStr = syncConfigJson.optString(KEY_ACK_SAME_SKEY_STOP_SWITCH_PROPERTY);
        if (TextUtils.isEmpty(ackSameSkeyStopStr)) {
            stopTaskOnSameSkeySwitch.set(true);
            LogUtils.d("SyncConfigStrategy", "[initSyncAckSameSkeyStopSwitch] default = true");
        } else {
            LogUtils.d("SyncConfigStrategy", "[initSyncAckSameSkeyStopSwitch] Read the config: " + ackSameSkeyStopStr);
            stopTaskOnSameSkeySwitch.set(TextUtils.equals(ackSameSkeyStopStr, "T"));
        }
    }

    /**
     * Same rule for "sman": missing or "T" means on, any other value means off.
     */
    private static void parseMultiAppNameSwitch(JSONObject syncConfigJson) {
        String multiAppNameStr = syncConfigJson.optString(KEY_MULTI_APP_NAME_SWITCH_PROPERTY);
        if (TextUtils.isEmpty(multiAppNameStr)) {
            multiAppNameSwitch.set(true);
            LogUtils.d("SyncConfigStrategy", "[initSyncMultiAppNameSwitch] default = true");
        } else {
            LogUtils.d("SyncConfigStrategy", "[initSyncMultiAppNameSwitch] Read the config: " + multiAppNameStr);
            multiAppNameSwitch.set(TextUtils.equals(multiAppNameStr, "T"));
        }
    }

    /**
     * A missing "bcs" resets to the default true; a present value is decided per device by
     * grayscaleUtdid.
     */
    private static void parseDynamicBizConfigSwitch(JSONObject syncConfigJson) {
        String dbsValue = syncConfigJson.optString(KEY_DYNAMIC_BIZ_CONFIG_SWITCH);
        if (TextUtils.isEmpty(dbsValue)) {
            dynamicBizConfigSwitch.set(DEFAULT_DYNAMIC_BIZ_CONFIG_SWITCH);
        } else {
            LogUtils.d("SyncConfigStrategy", "initDynamicBizConfigSwitch...dbsValue=" + dbsValue);
            // 随机展示开关
            dynamicBizConfigSwitch.set(MiscUtils.grayscaleUtdid(LongLinkAppInfo.getInstance().getDeviceId(), dbsValue));
        }
        // Runs on every parse, changed or not, and hands the value to LongLinkManager2 on the
        // SyncExecuteTask executor instead of the calling thread.
        SyncExecuteTask.submit(new Runnable() {
            @Override
            public void run() {
                LongLinkManager2.getInstance().dynamicBizConfigSwitchChanged(dynamicBizConfigSwitch.get());
            }
        });
    }

    private static void parseReportRecordCount(JSONObject syncConfigJson) {
        // 终端上传日志本地缓存条数
        reportRecordCount = syncConfigJson.optInt(KEY_REPORT_RECORD_COUNT_PROPERTY, 200);
    }

    /**
     * Left unchanged when "bz_st" is absent, so a value set earlier stays.
     */
    private static void parseBizStatistics(JSONObject syncConfigJson) {
        if (syncConfigJson.has("bz_st")) {
            bizStatisticsSwitch = syncConfigJson.optInt("bz_st");
        }
    }

    private static void parseShortLinkConfig(JSONObject syncConfigJson) {
        // A missing "slm" falls back to monitor-only mode ("1").
        shortLinkMode = syncConfigJson.optString("slm", LOG_MONITOR);

        // "pi" is a JSON string nested inside the config; a parse failure there is logged and
        // keeps the previous intervals.
        String pollingInfoStr = syncConfigJson.optString("pi");
        if (!TextUtils.isEmpty(pollingInfoStr)) {
            try {
                JSONObject pollingInfoJson = new JSONObject(pollingInfoStr);
                // Seconds are converted to milliseconds: {"wifi":30} gives 30000, and a missing
                // "wifi" key gives 15000.
                wifiPollingInterval = pollingInfoJson.optInt("wifi", 15) * 1000;
                mobilePollingInterval = pollingInfoJson.optInt("mobile", 20) * 1000;

            } catch (JSONException e) {
                LogUtils.e("SyncConfigStrategy", "initConfig: [ exception=" + e + " ]");
            }
        }

        try {
            JSONArray bizTypes = syncConfigJson.optJSONArray("sb");
            if (bizTypes != null && bizTypes.length() > 0) {
                List<String> tmpTypeList = new ArrayList<>();
                for (int i = 0; i < bizTypes.length(); i++) {
                    // Empty entries are skipped; any exception here, such as a non-string element,
                    // is caught by the outer catch and leaves the list unchanged.
                    String bizType = (String) bizTypes.get(i);
                    if (!TextUtils.isEmpty(bizType)) {
                        tmpTypeList.add(bizType);
                    }
                }
                //避免覆盖
                if (!tmpTypeList.isEmpty()) {
                    // Swapped in as a new list, so readers holding the old list from
                    // getSupportBizType are not affected by this update.
                    supportBizTypes = tmpTypeList;
                }
                if (EnvConfigHelper.isDebugMode()) {
                    LogUtils.d("SyncConfigStrategy", "sSupportBizType:" + supportBizTypes.toString());
                }
            }
        } catch (Exception e) {
            LogUtils.e("SyncConfigStrategy", "initConfig sbt :" + e);
        }
        //立即生效
        SyncShortLinkModeManager.getInstance().shortLinkModeConfigChanged();
    }

    /**
     * 解析存储桶的配置参数
     * @param syncConfigJson
     */
    private static void parseBucketConfig(JSONObject syncConfigJson) {
        // has is checked first so an absent key leaves the field null and the getter keeps its
        // default.
        if (syncConfigJson.has("gup")) {
            upWithBizTypeValue = syncConfigJson.optInt("gup");
        }

        if (syncConfigJson.has("rup")) {
            responseWithBizTypeValue = syncConfigJson.optInt("rup");
        }
        //forceUpBizTypes:fupb
        if (syncConfigJson.has("fupb")) {
            JSONArray fupb = syncConfigJson.optJSONArray("fupb");
            if (fupb != null && fupb.length() > 0) {
                // The array is rebuilt at the new length; an entry whose lookup throws leaves a
                // null in its slot.
                forceUpBizTypes = new String[fupb.length()];
                for (int i = 0; i < fupb.length(); i++) {
                    try {
                        String bizType = (String) fupb.get(i);
                        forceUpBizTypes[i] = bizType;
                    } catch (JSONException e) {
                        LogUtils.d("SyncConfigStrategy", "initBucketConfig:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Returns the live static list, not a copy.
     */
    public static List<String> getSupportBizType() {
        return supportBizTypes;
    }

    /**
     * Calls initConfig again on every read for as long as the fetched config string stays empty.
     */
    private static String getShortLinkMode() {
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }
        return shortLinkMode;
    }

    private static String getLogLevel() {
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }
        return logLevel;
    }

    /** 获取同步信息的配置策略 **/
    public static String getSyncInfoStrategy() {
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }
        return syncInfoStrategy;
    }

    /** 获取同步消息的配置策略 **/
    public static String getSyncMsgStrategy() {
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }
        return syncMsgStrategy;
    }

    /**
     * 针对业务清除失败的落地记录，实现按照业务维度恢复监控功能
     * @param bizType
     */
    public static void clearMonitorRecord(String bizType) {
        try {
            if (preferences == null) {
                // The preferences are opened once and kept in a static field for later monitor
                // calls.
                preferences = AppContextHelper.getApplicationContext().getSharedPreferences("com.alipay.android.phone.rome.syncservice.syncinfo", Context.MODE_PRIVATE);
            }
            // Clears both the failure count and its window start, so the next monitor call for
            // this bizType starts again from zero.
            preferences.edit().remove("key_type_" + bizType).apply();
            preferences.edit().remove("key_date_" + bizType).apply();
        } catch (Exception e) {
            LogUtils.w("SyncConfigStrategy", "clearShutDownRecord exception:" + e);
        }
    }

    public static void monitor(String bizType, int shutDownRetryTimes, String type) {
        try {
            if (preferences == null) {
                preferences = AppContextHelper.getApplicationContext().getSharedPreferences("com.alipay.android.phone.rome.syncservice.syncinfo", Context.MODE_PRIVATE);
            }
            // Both keys default to 0; a window start of 0 always counts as expired, so the first
            // call for a bizType starts a new window.
            int retryTimes = preferences.getInt("key_type_" + bizType, 0);
            long lastRecord = preferences.getLong("key_date_" + bizType, 0);
            boolean isExpired = isExpired(lastRecord);
            // 如果上传次数超标且没有过期则不走长连
            if (retryTimes >= shutDownRetryTimes && !isExpired) {
                // With shutDownRetryTimes 3, calls one to three within a day store counts 1, 2 and
                // 3; the fourth call finds 3 >= 3, reports the exception and clears the record, so
                // counting starts again from zero.
                LogUtils.e("SyncConfigStrategy", "Sync can't be used. Retry time is " + shutDownRetryTimes);
                MonitorSyncLink.monitorForException(bizType, type);
                clearMonitorRecord(bizType);
                return;
            }
            // A window older than one day starts the count again from zero.
            if (isExpired) {
                retryTimes = 0;
            }
            // The window start is written only when a new count begins, so the one-day window is
            // measured from the first failure, not the latest.
            if (retryTimes == 0) {
                preferences.edit().putLong("key_date_" + bizType, System.currentTimeMillis()).apply();
            }
            // The count is incremented before it is stored, so the stored value is the number of
            // calls in the current window.
            preferences.edit().putInt("key_type_" + bizType, ++retryTimes).apply();
        } catch (Exception e) {
            LogUtils.w("SyncConfigStrategy", "monitor exception:" + e);
        }

    }

    /**
     * Compared in milliseconds; a record exactly 24 hours old still counts as current.
     */
    private static boolean isExpired(long lastRecord) {
        // 距上次记录超过1天即视为过期
        return System.currentTimeMillis() - lastRecord > 24 * 60 * 60 * 1000L;
    }

    /**
     * 需要强制上行带bizType的业务类型
     * @return
     */
    public static String[] forceUpWithBizTypes() {
        // An empty array is read as "not loaded yet", so a config without "fupb" triggers a reload
        // on every call.
        if (forceUpBizTypes.length == 0) {
            initConfig();
        }
        return forceUpBizTypes;
    }

    /**
     * 是否对于每次业务进行监控上传，未配置时默认开启
     * @return
     */
    public static boolean isBizStatisticsSwitch() {
        if (bizStatisticsSwitch == null) {
            initConfig();
        }
        // A missing "bz_st" counts as on; only a configured 1 is on, and any other number is off.
        return bizStatisticsSwitch == null || bizStatisticsSwitch == 1;
    }

    /**
     * In milliseconds; not refreshed here, so the value is whatever the last initConfig set, or
     * 15000 before any config is loaded.
     */
    public static int getWifiPollingInterval() {
        LogUtils.d("SyncConfigStrategy", "interval=" + wifiPollingInterval);
        return wifiPollingInterval;
    }

    public static int getMobilePollingInterval() {
        return mobilePollingInterval;
    }

    /**
     * 是否开启延迟唤起业务进程
     *
     * @return true: 延迟唤起, false: 保持旧的逻辑
     */
    public static boolean isEnabledDispatchHoldOn() {
        // The config is loaded first so that the cached value reflects the parsed "sdhs" switch
        // rather than the default false.
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }
        // 第一步：检查缓存
        if (dispatchHoldOnCache != null) {
            // Fast path without the lock once the value has been cached.
            return dispatchHoldOnCache;
        }

        // 第二步：赋值给缓存
        synchronized (SyncConfigStrategy.class) {
            // Checked again inside the lock so that only one thread sets the cache.
            if (dispatchHoldOnCache != null) {
                return dispatchHoldOnCache;
            }

            // Later changes to the switch from another initConfig run are not seen after this
            // point.
            dispatchHoldOnCache = dispatchHoldOnSwitch.get();
            LogUtils.i("SyncConfigStrategy", "[isEnabledDispatchHoldOn] Current process switch = " + dispatchHoldOnCache);
        }

        return dispatchHoldOnCache;
    }

    /**
     * These getters do not trigger initConfig; they return the default or the last value parsed by
     * another path.
     */
    public static boolean isDispatchSeqProt() {
        return dispatchSeqProtSwitch.get();
    }

    public static boolean isStopTaskWhenAskSameSkey() {
        return stopTaskOnSameSkeySwitch.get();
    }

    /**
     * 动态业务配置开关
     * @return 状态值
     */
    public static boolean isDynamicBizConfigSwitchOpened() {
        // Loads the config lazily on first use; otherwise the value last set by
        // parseDynamicBizConfigSwitch is returned.
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }

        return dynamicBizConfigSwitch.get();
    }

    /**
     * Comes from the transport layer, not from the sync config.
     */
    public static boolean isInitMergeOpened() {
        boolean ret = TransportStrategy.isEnableInitMergeSyncSwitch();
        LogUtils.d("SyncConfigStrategy", "isInitMergeOpened="+ret);
        return ret;
    }

    public static boolean isReportRecordCountSwitchOpened() {
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }

        // Before any config is loaded this returns the default true.
        return reportRecordCountSwitch.get();
    }

    public static boolean isCompensationSwitchOpened() {
        if (TextUtils.isEmpty(syncConfig)) {
            initConfig();
        }

        return compensationSwitch.get();
    }

    /**
     * Does not trigger initConfig; it is 200 until a config sets "rc".
     */
    public static int getReportRecordCount() {
        return reportRecordCount;
    }

    /**
     * Package-private; returns whatever initConfig last set, with true as the default.
     */
    static boolean isOnlyToLink() {
        return onlyToLinkSwitch.get();
    }

    public static boolean isOpenSyncMultiAppNameSwitch() {
        return multiAppNameSwitch.get();
    }

    // 3001
    private static final AtomicBoolean stMerge3001Switch = new AtomicBoolean(true);

    /**
     * The field is declared at the end of the class but is still initialized when the class loads,
     * before any initConfig call can set it.
     */
    static boolean isSTMerge3001() {
        return stMerge3001Switch.get();
    }
}
