// Stand-in for the sync SDK's store manager (mPaaS sync, not served): a device is new for the run in
// which the SDK first finds no mark of itself in its preferences (the mark is then written). It keeps
// when data last came over the link, and hands both to the combined link's sync channel parameters.
package com.alipay.mobile.rome.syncsdk.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import java.util.Map;

public final class SyncStoreManager {
    private static final SyncStoreManager INSTANCE = new SyncStoreManager();
    private static final String PREFS = "com.alipay.mobile.rome.syncsdk.store";

    private Boolean newDevice;
    private volatile long lastDataTime;

    public static SyncStoreManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isNewDevice() {
        if (newDevice == null) {
            Context context = AppContextHelper.getApplicationContext();
            if (context == null) {
                return true;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            newDevice = !prefs.contains("first_run");
            if (newDevice) {
                prefs.edit().putLong("first_run", System.currentTimeMillis()).apply();
            }
        }
        return newDevice;
    }

    public void onDataReceived() {
        lastDataTime = System.currentTimeMillis();
    }

    public void fillChannelParams(Map<String, String> params) {
        params.put("cdid", LongLinkAppInfo.getInstance().getDeviceId());
        params.put("newDevice", String.valueOf(isNewDevice()));
        params.put("lastDataTime", String.valueOf(lastDataTime));
    }
}
