// Stand-in for the sync service's sync key store (com.alipay.mobile.rome.syncservice.sync), not
// served here: each business's sync position (the last sync key it has taken) per app and user, kept
// in the service's private preferences; a business with no position is at 0. A device business (no
// user) keeps its position under the empty user.
package com.alipay.mobile.rome.syncservice.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class BizSyncKeyManager {
    private static final BizSyncKeyManager INSTANCE = new BizSyncKeyManager();
    private static final String PREFS = "com.alipay.mobile.rome.syncservice.synckey";
    private static final String SEP = "\u0001";

    private BizSyncKeyManager() {
    }

    public static BizSyncKeyManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        Context context = AppContextHelper.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String biz, String userId, String appName) {
        return (appName == null ? "" : appName) + SEP + (userId == null ? "" : userId) + SEP + biz;
    }

    public long getSyncKey(String biz, String userId, String appName) {
        SharedPreferences prefs = prefs();
        return prefs == null || biz == null ? 0L : prefs.getLong(key(biz, userId, appName), 0L);
    }

    /** The position for the signed-in user, else the device's. */
    public long getSyncKey(String biz, String appName) {
        String userId = LongLinkAppInfo.getInstance().getUserId();
        SharedPreferences prefs = prefs();
        if (prefs != null && !TextUtils.isEmpty(userId) && prefs.contains(key(biz, userId, appName))) {
            return getSyncKey(biz, userId, appName);
        }
        return getSyncKey(biz, "", appName);
    }

    public void setSyncKey(String biz, long syncKey, String userId, String appName) {
        SharedPreferences prefs = prefs();
        if (prefs != null && biz != null) {
            prefs.edit().putLong(key(biz, userId, appName), syncKey).apply();
        }
    }

    /** The positions an app keeps for a user (the empty user: the device's), business to key. */
    public JSONObject getSyncKeys(String userId, String appName) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String prefix = (appName == null ? "" : appName) + SEP + (userId == null ? "" : userId) + SEP;
        JSONObject keys = new JSONObject();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue() instanceof Long) {
                try {
                    keys.put(entry.getKey().substring(prefix.length()), entry.getValue());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return keys;
    }
}
