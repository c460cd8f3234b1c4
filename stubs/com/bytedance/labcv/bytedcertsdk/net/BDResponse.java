// Stand-in for the Bytedance face-check SDK's response holder: one request's outcome (success,
// error code and message, log id, the JSON data) read from the OpenAPI answer or made from an
// error code pair.
package com.bytedance.labcv.bytedcertsdk.net;

import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class BDResponse {
    /** The code the visual OpenAPI gives a request it served. */
    public static final int CODE_OK = 10000;

    public boolean success;
    public int errorCode;
    public String errorMsg = "";
    public String logId = "";
    public int detailErrorCode;
    public JSONObject jsonData;

    public BDResponse(Pair<Integer, String> error) {
        this(error.first, error.second);
    }

    public BDResponse(int errorCode, String errorMsg) {
        this.success = false;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public BDResponse(boolean success, JSONObject jsonData) {
        this.success = success;
        this.jsonData = jsonData;
        this.errorCode = success ? 0 : -1;
    }

    /**
     * Reads {"code", "message", "request_id", "data"}; success is an HTTP 2xx answer with code 10000.
     */
    public BDResponse(Response response) {
        logId = response.header("X-Tt-Logid", "");
        ResponseBody body = response.body();
        try {
            String text = body == null ? "" : body.string();
            JSONObject json = new JSONObject(text);
            errorCode = json.optInt("code", response.code());
            errorMsg = json.optString("message", response.message());
            logId = json.optString("request_id", logId);
            jsonData = json.optJSONObject("data");
            success = response.isSuccessful() && errorCode == CODE_OK;
        } catch (IOException | JSONException e) {
            success = false;
            errorCode = response.isSuccessful() ? -1 : response.code();
            errorMsg = e.getMessage() == null ? response.message() : e.getMessage();
        } finally {
            response.close();
        }
    }
}
