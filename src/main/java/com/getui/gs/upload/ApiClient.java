/*
 * Holds the shared HTTP client and encryption interceptor that both uploaders use, parses the
 * server's JSON reply into ApiResult2, and builds the base fields every upload body starts from.
 */
package com.getui.gs.upload;

import com.getui.gs.a.SdkConfig;
import com.getui.gs.util.LogManager.LogProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.LoggerInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {

    public static GtHttpClient httpClient = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(LogProvider.getInstance().logger))
            .build();

    /**
     * Key and key id are read from SdkConfig when this class initializes, so later changes to
     * those fields are not picked up here.
     */
    public static GsCryptInterceptor interceptor = new GsCryptInterceptor(
            SdkConfig.cryptKey,
            SdkConfig.cryptKeyId);

    /**
     * getString and getInt throw JSONException when errcode, errmsg or errno is absent, so such a
     * reply fails rather than yielding a default result.
     */
    public static ApiResult2 parseResult(String body) throws JSONException {
        ApiResult2 result = new ApiResult2();
        JSONObject resultJO = new JSONObject(body);
        result.errCode = resultJO.getString("errcode");
        result.errMsg = resultJO.getString("errmsg");
        result.errNo = resultJO.getInt("errno");
        return result;
    }

    /**
     * 获取上传行为的基本json
     * @return JSONObject
     * @throws JSONException
     */
    public static JSONObject buildBaseParams() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("os", "android");
        // Null ids become empty strings so these keys are present in every body.
        body.put("gtcid", SdkConfig.gtcId == null ? "" : SdkConfig.gtcId);
        body.put("appid", SdkConfig.appId == null ? "" : SdkConfig.appId);
        return body;
    }
}
