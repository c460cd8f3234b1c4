// Stand-in for the sync service's message handling setup (com.alipay.mobile.rome.syncservice), not
// served here. start and startExtra are run once when the service comes up: the app's business
// registry is made and the uplink messages kept from before are sent again. It also answers the
// stored sync positions the sync requests carry: those of the device (common) and of a user, and
// the raw key-map entries ("n_code" to key, per app and user) an older version left in the
// service's preferences.
package com.alipay.mobile.rome.syncservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync.BizSyncKeyManager;
import com.alipay.mobile.rome.syncservice.sync.register.AppBizRegistry;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public final class SyncHandler {
    private static final SyncHandler INSTANCE = new SyncHandler();
    private static final String OLD_VERSION_PREFS = "com.alipay.mobile.rome.syncservice.oldversion";

    private static volatile boolean started;

    private SyncHandler() {
    }

    public static SyncHandler getInstance() {
        return INSTANCE;
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        AppBizRegistry.get(LongLinkAppInfo.getInstance().getAppName());
        LogUtils.i("SyncHandler", "started for app '" + LongLinkAppInfo.getInstance().getAppName() + "'");
    }

    public static void startExtra() {
        SyncUplinkHandler.getInstance().startScanDatabaseAndParseMsg(0);
    }

    public JSONObject getCommonSyncKeys(String appName) {
        return BizSyncKeyManager.getInstance().getSyncKeys("", appName);
    }

    public JSONObject getUserSyncKeys(String userId, String appName) {
        return BizSyncKeyManager.getInstance().getSyncKeys(userId, appName);
    }

    public JSONObject getCommonSyncKeyInfo(String appName) {
        return oldVersionKeys(appName + "|");
    }

    public JSONObject getUserSyncKeyInfo(String userId, String appName) {
        return oldVersionKeys(appName + "|" + userId + "|");
    }

    /** Adds the raw key-map entries an older version left (common ones) to a sync request's map. */
    public static void collectOldVersion(Map<String, String> extInfo) {
        if (extInfo == null) {
            return;
        }
        JSONObject keys = getInstance().getCommonSyncKeyInfo(LongLinkAppInfo.getInstance().getAppName());
        if (keys == null) {
            return;
        }
        Iterator<String> it = keys.keys();
        while (it.hasNext()) {
            String key = it.next();
            extInfo.put(key, keys.optString(key));
        }
    }

    private static JSONObject oldVersionKeys(String prefix) {
        Context context = AppContextHelper.getApplicationContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(OLD_VERSION_PREFS, Context.MODE_PRIVATE);
        JSONObject keys = new JSONObject();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String name = entry.getKey();
            if (name.startsWith(prefix) && name.indexOf('|', prefix.length()) < 0) {
                try {
                    keys.put(name.substring(prefix.length()), String.valueOf(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return keys.length() == 0 ? null : keys;
    }
}
