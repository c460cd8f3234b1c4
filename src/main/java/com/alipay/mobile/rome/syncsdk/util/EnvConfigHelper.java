/*
 * Reads environment flags: values from the network config service cached in static fields, the
 * debuggable flag, the sandbox flag and runtime permissions. The cached config strings fill in
 * lazily on first use. An empty or null cache is fetched again on the next call, so an unset key
 * keeps being requested. updateSyncConfigService forces both keys to refresh and then
 * reinitialises SyncConfigStrategy.
 */
package com.alipay.mobile.rome.syncsdk.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.configservice.NwConfigServiceUtil;
import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvConfigHelper {
    private static String spannerFlag = null;
    private static String syncConfig = null;
    private static Boolean debugMode = null;

    private static String fetchConfigValue(String configKey) {
        String configValue = NwConfigServiceUtil.getConfig(configKey);
        if (!TextUtils.isEmpty(configValue)) {
            LogUtils.i("EnvConfigHelper", "fetchConfigService key = " + configKey + " value = " + configValue);
        }
        return configValue;
    }

    public static boolean checkRuntimePermission(String permission) {
        return AppContextHelper.getApplicationContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String fetchSyncCfg() {
        if (TextUtils.isEmpty(syncConfig)) {
            syncConfig = fetchConfigValue("sync_cfg");
        }
        return syncConfig;
    }

    public static boolean is2Spanner() {
        if (TextUtils.isEmpty(spannerFlag)) {
            spannerFlag = fetchConfigValue("toSpanner");
        }
        // True only for the exact string "1". An absent or other value gives false.
        return TextUtils.equals(spannerFlag, "1");
    }

    public static boolean isDebugMode() {
        try {
            // A null debugMode means the flag has not been read yet. After the first successful
            // read it is cached. An exception returns false without caching, so the next call
            // tries again.
            if (null == debugMode) {
                debugMode = AppInfoUtil.isDebuggable();
                LogUtils.i("EnvConfigHelper", "isDebug= " + debugMode);
            }

            return debugMode;

        } catch (Exception ex) {
            LogUtils.e("EnvConfigHelper", "isDebug [ Exception=" + ex + " ]");
            return false;
        }
    }

    public static boolean isSandbox() {
        return MixAdapterService.getInstance().isSandboxEnv();
    }

    /**
     * True only when sync_cfg parses as JSON and its "sendbiz" is "1". A missing key gives an
     * empty string from optString, and invalid JSON is logged. Both cases fall through to false,
     * as does an empty config.
     */
    public static boolean isSendAllBiz() {
        String syncConfigStr = fetchSyncCfg();
        String sendbiz = null;
        if (!TextUtils.isEmpty(syncConfigStr)) {
            try {
                JSONObject syncConfig = new JSONObject(syncConfigStr);
                sendbiz = syncConfig.optString("sendbiz");
            } catch (JSONException e) {
                LogUtils.e("EnvConfigHelper", "isSendAllBiz: [ exception=" + e + " ]");
            }
        }

        if (!TextUtils.equals(sendbiz, "1")) { // 默认关闭
            LogUtils.d("EnvConfigHelper", "isSendAllBiz: false");
            return false;
        }

        LogUtils.d("EnvConfigHelper", "isSendAllBiz: true");

        return true;
    }

    public static void updateSyncConfigService() {
        // Both keys are refetched without any emptiness check, and this happens before
        // SyncConfigStrategy.initConfig runs.
        spannerFlag = fetchConfigValue("toSpanner");
        syncConfig = fetchConfigValue("sync_cfg");

        SyncConfigStrategy.initConfig();
    }
}
