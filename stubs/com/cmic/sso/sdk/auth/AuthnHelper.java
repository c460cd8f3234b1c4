// Stand-in for the China Mobile one-tap login SDK (AuthnHelper): the carrier is read from the
// SIM's operator code; there is no carrier sign-in service here, so token and number requests are
// refused (a failure result, answered on the main thread).
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** Result code of a refused request: no carrier sign-in service. */
    static final String CODE_REFUSED = "200010";

    private static AuthnHelper instance;

    private final Context context;

    private AuthnHelper(Context context) {
        this.context = context;
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The SIM's carrier as "operatortype": "1" China Mobile, "2" China Unicom, "3" China Telecom,
     * "0" none or another carrier.
     */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        String operator = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getSimOperator() != null) {
            operator = telephonyManager.getSimOperator();
        }
        try {
            result.put("operatortype", operatorType(operator));
        } catch (JSONException e) {
            // put with a String key and value does not throw
        }
        return result;
    }

    static String operatorType(String simOperator) {
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        refuse(listener);
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        refuse(listener);
    }

    private void refuse(final TokenListener listener) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_REFUSED);
            result.put("desc", "no carrier sign-in service");
        } catch (JSONException e) {
            // put with String keys and values does not throw
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }
}
