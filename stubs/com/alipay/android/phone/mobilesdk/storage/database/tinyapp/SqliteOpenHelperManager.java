// Stand-in for the mPaaS mini-program storage helper registry (not served): one storage database
// helper per app and user, kept for the process.
package com.alipay.android.phone.mobilesdk.storage.database.tinyapp;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SqliteOpenHelperManager {
    private static SqliteOpenHelperManager instance;

    private final Context context;
    private final Map<String, EncryptOrmliteSqliteOpenHelper> helpers = new HashMap<>();

    private SqliteOpenHelperManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SqliteOpenHelperManager getInstance(Context context) {
        if (instance == null) {
            instance = new SqliteOpenHelperManager(context);
        }
        return instance;
    }

    /** Null when the app or the user is unknown: storage is kept per app and user. */
    public synchronized EncryptOrmliteSqliteOpenHelper getSqliteOpenHelper(String appId, String userId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return null;
        }
        String name = appId + "_" + userId;
        EncryptOrmliteSqliteOpenHelper helper = helpers.get(name);
        if (helper == null) {
            helper = new EncryptOrmliteSqliteOpenHelper(context, appId, userId);
            helpers.put(name, helper);
        }
        return helper;
    }
}
