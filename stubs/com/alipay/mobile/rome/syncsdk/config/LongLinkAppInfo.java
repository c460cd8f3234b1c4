// Stand-in for the sync SDK's app identity (mPaaS sync, not served): the app, product, device and
// signed-in user the link speaks for. The main app's name is the empty one; the client device id
// (cdid) is made once per install and kept in the SDK's preferences.
package com.alipay.mobile.rome.syncsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public final class LongLinkAppInfo {
    private static final LongLinkAppInfo INSTANCE = new LongLinkAppInfo();
    private static final String PREFS = "com.alipay.mobile.rome.syncsdk.appinfo";

    private volatile String appName = "";
    private volatile String productId;
    private volatile String productVersion;
    private volatile String deviceId;
    private volatile String userId;
    private volatile String sessionId;
    private volatile String cdid;
    private volatile HashMap<String, String> extParaMap = new HashMap<>();

    private LongLinkAppInfo() {
    }

    public static LongLinkAppInfo getInstance() {
        return INSTANCE;
    }

    public String getMainAppName() {
        return "";
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName == null ? "" : appName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public HashMap<String, String> getExtParaMap() {
        return extParaMap;
    }

    public void setExtParaMap(HashMap<String, String> extParaMap) {
        this.extParaMap = extParaMap == null ? new HashMap<String, String>() : extParaMap;
    }

    public synchronized String getCdid(Context context) {
        if (cdid == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            cdid = prefs.getString("cdid", null);
            if (cdid == null) {
                cdid = UUID.randomUUID().toString();
                prefs.edit().putString("cdid", cdid).apply();
            }
        }
        return cdid;
    }
}
