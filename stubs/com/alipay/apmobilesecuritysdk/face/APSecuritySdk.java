// Stand-in for the device-security SDK's token face (not served): the device's apdid, made once on
// this device and kept in the app's preferences.
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class APSecuritySdk {
    private static final String PREFS = "ap_security_sdk";
    private static final String KEY_APDID = "apdid";
    private static APSecuritySdk instance;

    private final Context context;

    public static class TokenResult {
        public String apdid;
    }

    private APSecuritySdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk(context);
        }
        return instance;
    }

    public synchronized TokenResult getTokenResult() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String apdid = prefs.getString(KEY_APDID, null);
        if (apdid == null) {
            apdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_APDID, apdid).apply();
        }
        TokenResult result = new TokenResult();
        result.apdid = apdid;
        return result;
    }
}
