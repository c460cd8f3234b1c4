/*
 * Keeps mocked results for bridge calls, pushed per page by the tools server, and answers whether
 * a given call should be mocked. In network start mode, init registers a WebSocket handler for
 * JSAPI_MOCK messages. Each message's JsApiMockList becomes a name-to-result map stored under the
 * message's pageUrl. needMockJsApiResult looks up the map for the current page URL, first by exact
 * call key, then for HTTP request calls by matching the request URL against URL-carrying keys.
 * unInit drops all stored configs.
 */
package com.alibaba.ariver.tools.biz.jsapimock;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.BridgeCallHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.AppConfigMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsApiMockManager {
    private static final String LOG_TAG = "RVTools_JsApiMockManager";

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile JsApiMockManager sInstance = null;

    /**
     * Outer key is a page URL and the inner key is a call key or an httpRequest-style URL key,
     * with the mocked result JSON as value. Each inner map is built completely before it is put
     * here and is only read afterwards.
     */
    private final Map<String, Map<String, JSONObject>> mMockedJsApiResultMap = new ConcurrentHashMap<>();

    private JsApiMockManager() {
    }

    public static JsApiMockManager getInstance() {
        if(null == sInstance) {
            synchronized (JsApiMockManager.class) {
                if(null == sInstance) {
                    sInstance = new JsApiMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // In other start modes no handler is registered, so no config ever arrives and every
        // lookup returns the empty result.
        if(rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper()
                    .registerResponseHandler(MessageType.JSAPI_MOCK, new ResponseHandler() {
                        @Override
                        public boolean needKeep() {
                            return true;
                        }

                        @Override
                        public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                            RVLogger.d(LOG_TAG, "receive server push jsApi mock config");
                            AppConfigMessage appConfigMessage = AppConfigMessage.parse(message);
                            JSONObject payload = appConfigMessage.getData();
                            parseMockListFrom(payload);
                        }

                        @Override
                        public void onWebSocketClose() {

                        }
                    });
        }
    }

    /**
     * A missing or empty JsApiMockList returns early and leaves stored configs untouched, so an
     * empty push does not clear a page's earlier mocks. Otherwise a fresh map replaces the page's
     * whole previous map, and a repeated jsApiName keeps the later entry. Example:
     * [{jsApiName:"getSystemInfo", mockedResult:{...}}, {jsApiName:"", mockedResult:{...}}] stores
     * only getSystemInfo and logs one parse error.
     */
    private void parseMockListFrom(JSONObject payload) {
        JSONArray jsApiMockConfigList = payload.getJSONArray("JsApiMockList");
        if(null == jsApiMockConfigList || jsApiMockConfigList.size() <= 0) {
            RVLogger.d(LOG_TAG,
                    "receive jsApi mock config message, but no mock info return");
            return;
        }

        RVLogger.d(LOG_TAG, "receive jsApi mock config message = " + jsApiMockConfigList.toJSONString());
        String pageUrl = payload.getString("pageUrl");
        Map<String, JSONObject> jsApiMockingResultMap = new HashMap<>();
        for(int i = 0; i < jsApiMockConfigList.size(); i++) {
            JSONObject jsApiMockConfig = jsApiMockConfigList.getJSONObject(i);
            String jsApiName = jsApiMockConfig.getString("jsApiName");
            JSONObject jsApiMockResult = jsApiMockConfig.getJSONObject("mockedResult");

            if(!TextUtils.isEmpty(jsApiName) && jsApiMockResult != null) {
                jsApiMockingResultMap.put(jsApiName, jsApiMockResult);
            } else {
                RVLogger.d(LOG_TAG,
                        "parse jsApi mocked config error, jsApi name or mocked result is empty");
            }
        }

        mMockedJsApiResultMap.put(pageUrl, jsApiMockingResultMap);
    }

    public void unInit() {
        mMockedJsApiResultMap.clear();
    }

    /**
     * Returns the empty result, never null, when there is no current page URL or no config is
     * stored for it. An exact match on the call key from BridgeCallHelper.buildCallKey takes
     * priority over URL matching.
     */
    public JsApiMockResult needMockJsApiResult(final NativeCallContext callContext) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String topPageUrl = rvToolsManager.getCurrentPageUrl();
        if(TextUtils.isEmpty(topPageUrl) || !mMockedJsApiResultMap.containsKey(topPageUrl)) {
            return JsApiMockResult.empty();
        }

        Map<String, JSONObject> pageUrl2jsApiMockResultMapping = mMockedJsApiResultMap.get(topPageUrl);
        String jsApiName = BridgeCallHelper.buildCallKey(callContext);

        if(pageUrl2jsApiMockResultMapping.containsKey(jsApiName)) {
            RVLogger.d(LOG_TAG, "needMockJsApiResult, jsApi: " + jsApiName);
            return JsApiMockResult.withResult(pageUrl2jsApiMockResultMapping.get(jsApiName));
        }

        // The scan follows HashMap iteration order, so if several URL keys match one request,
        // which one wins is not fixed.
        if(BridgeCallHelper.isHttpRequest(callContext)) {
            String url = callContext.getParams().getString("url");
            for(String jsApi : pageUrl2jsApiMockResultMapping.keySet()) {
                boolean httpRequestNameStartWith = jsApi.startsWith("httpRequest") || jsApi.startsWith("request");
                if(httpRequestNameStartWith) {
                    int findIndex = jsApi.indexOf("_");
                    if(findIndex >= 0) {
                        String mockedUrl = jsApi.substring(findIndex + 1);
                        if(RVToolsUrlHelper.matchUrl(Uri.parse(url), Uri.parse(mockedUrl))) {
                            RVLogger.d(LOG_TAG,
                                    "find matched config, origin url=" + url + ", config url=" + jsApi);
                            return JsApiMockResult.withResult(pageUrl2jsApiMockResultMapping.get(jsApi));
                        }
                    }
                }
            }
        }

        return JsApiMockResult.empty();
    }
}
