/*
 * Singleton entry point for authorization requests. Each request method checks its inputs, then
 * hands the application context to AuthRequest along with a request kind (1 for primary, 2 for
 * secondary). It relays the JSON response to the caller's listener after adding the client ID. A
 * non-zero resultCode clears the shared SessionManager session, as reset() does. Missing inputs
 * short-circuit with a locally built error whose resultCode is 1.
 */
package com.unicom.xiaowo.account.youkun;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.xiaowo.account.youkun.auth.AuthRequest;
import com.unicom.xiaowo.account.youkun.util.DebugConfig;
import com.unicom.xiaowo.account.youkun.util.SessionManager;

import org.json.JSONObject;

public class UniAccountHelper {

    /**
     * Volatile so a thread that skips the lock still sees a fully constructed instance.
     */
    private static volatile UniAccountHelper instance;

    private UniAccountHelper() {

    }

    /**
     * Double-checked locking: the outer check avoids locking once created, and the inner check
     * stops two racing threads from both constructing.
     */
    public static UniAccountHelper getInstance() {
        if (instance == null) {
            synchronized (UniAccountHelper.class) {
                if (instance == null) {
                    instance = new UniAccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Mirrors the shape ResponseHelper uses for failures, with an empty traceId; with a null
     * listener nothing is delivered.
     */
    private void reportError(ResultListener listener, String errInfo ) {
        try {
            final JSONObject jsonObj = new JSONObject();
            jsonObj.put("resultCode", 1);
            jsonObj.put("resultMsg", errInfo);
            jsonObj.put("resultData", "");
            jsonObj.put("traceId", "");
            jsonObj.put("operatorType", "CU");
            if (null != listener) {
                listener.onResult(jsonObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAuthPrimary(Context context, final String clientId, final String token,
                                   int overtime, final ResultListener listener) {
        // TextUtils.isEmpty treats null and "" alike, so either one fails validation.
        if (context == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token)) {
            reportError(listener, "参数不能为空");
        } else {
            // The application context keeps the request from holding a short-lived context such as
            // an Activity.
            new AuthRequest().request(context.getApplicationContext(), clientId, token, overtime, 1, new AuthRequest.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    // A response that is not valid JSON is caught and printed, so the listener
                    // then receives nothing.
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // optInt yields 0 for a missing or non-numeric resultCode, so such a
                        // response keeps the session.
                        if (jsonObj.optInt("resultCode") != 0) {
                            SessionManager.getInstance().clear();
                        }
                        jsonObj.put("clientId", clientId);
                        listener.onResult(jsonObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The flag is global through DebugConfig and affects every later request.
     */
    public void setDebugMode(boolean debugMode) {
        DebugConfig.setDebug(debugMode);
    }

    public void reset() {
        SessionManager.getInstance().clear();
    }

    /**
     * Same flow as requestAuthPrimary except that request kind 2 is passed.
     */
    public void requestAuthSecondary(Context context, final String clientId, final String token,
                                     int overtime, final ResultListener listener) {
        if (context == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token)) {
            reportError(listener, "参数不能为空");
        } else {
            new AuthRequest().request(context.getApplicationContext(), clientId, token, overtime, 2, new AuthRequest.ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.optInt("resultCode") != 0) {
                            SessionManager.getInstance().clear();
                        }
                        jsonObj.put("clientId", clientId);
                        listener.onResult(jsonObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public String getSdkVersion() {
        return "5.2.2AR002B0530";
    }

}
