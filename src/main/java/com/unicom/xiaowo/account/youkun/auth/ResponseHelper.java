/*
 * Builds the JSON result for one authorization request and delivers it to the ResponseCallback at
 * most once. After a successful delivery the callback reference is nulled, so any later fail or
 * success is ignored. Failures carry the given code, message and trace ID with empty resultData.
 * Success uses code 0 and embeds the parsed result data.
 */
package com.unicom.xiaowo.account.youkun.auth;

import android.text.TextUtils;

import com.unicom.xiaowo.account.youkun.util.Encoder;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHelper {
    private AuthRequest.ResponseCallback callback = null;

    public ResponseHelper(AuthRequest.ResponseCallback callback) {
        this.callback = callback;
    }

    public void fail(int code, String msg) {
        failWithTrace(code, msg, "");
    }

    public void failWithTrace(int code, String msg, String traceId) {
        try {
            if (null == callback) { return; }
            final JSONObject jsonObj = new JSONObject();
            jsonObj.put("resultCode", code);
            jsonObj.put("resultMsg", msg);
            jsonObj.put("resultData", "");
            jsonObj.put("traceId", traceId);
            jsonObj.put("operatorType", "CU");
            callback.onResponse(jsonObj.toString());
            callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invalid resultData JSON throws before delivery and leaves the callback set, so a later fail
     * can still report.
     */
    public void success(String msg, String resultData) throws JSONException {
        if (null == callback) { return; }
        // 返回结果
        final JSONObject jsonObj = new JSONObject();
        jsonObj.put("resultCode", 0);
        jsonObj.put("resultMsg", msg);
        // 返回数据
        if (!TextUtils.isEmpty(resultData)) {
            JSONObject dataObj = new JSONObject(resultData);
            // msgId is the current millisecond time passed through Encoder.encode.
            dataObj.put("msgId", Encoder.encode("" + System.currentTimeMillis()));
            // org.json removes a key whose value is put as null, so the inner data has no
            // operatorType while the outer object gets "CU".
            dataObj.put("operatorType", null);
            jsonObj.put("resultData", dataObj);
        } else {
            jsonObj.put("resultData", "");
        }
        jsonObj.put("operatorType", "CU");
        callback.onResponse(jsonObj.toString());
        callback = null;
    }

}
