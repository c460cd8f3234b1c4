/*
 * Process-wide registry of JSAPI delay rules, keyed first by app id and then by page URL. Rules
 * arrive either as WebSocket messages, handled once init runs in network start mode, or directly
 * through parseConfigFromAssistant, and unInit drops the current app's rules.
 * findJsApiExecuteDelayConfig is called by the interceptor for each call. It checks role
 * permission, looks up the current app and the exact current page URL, then hands the call to that
 * page's JsApiExecuteDelayConfig.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.message.AppConfigMessage;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVToolsJsApiExecuteDelayManager {
    static final String LOG_TAG = "RVTools_DelayManager";
    /**
     * The outer map is a ConcurrentHashMap, written by the WebSocket handler and read on each
     * call; each inner page map is a plain HashMap filled completely before it is stored and
     * afterwards only read.
     */
    private final Map<String, Map<String, JsApiExecuteDelayConfig>> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile RVToolsJsApiExecuteDelayManager sInstance;

    private RVToolsJsApiExecuteDelayManager() {}

    public static RVToolsJsApiExecuteDelayManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiExecuteDelayManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiExecuteDelayManager();
                }
            }
        }
        return sInstance;
    }

    private boolean hasPermission(NativeCallContext context) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        Role role = rvToolsManager.getRole();
        // Third-party roles may only delay request, sendMtop/mtop and rpc calls, matched by name
        // ignoring case, while every other role may delay any call.
        if (role == Role.THIRD_PART_USER || role == Role.THIRD_PART_KEY_USER) {
            String name = context.getName();
            boolean isRequestApi = "httpRequest".equalsIgnoreCase(name) || "request".equalsIgnoreCase(name);
            boolean isSendMtopApi = "sendMtop".equalsIgnoreCase(name) || "mtop".equalsIgnoreCase(name);
            boolean isRpcApi = "rpc".equalsIgnoreCase(name);
            return isRequestApi || isSendMtopApi || isRpcApi;
        }
        return true;
    }

    private void parseJsApiExecuteDelayConfig(AppConfigMessage message) {
        String appId = message.getAppId();
        JSONObject config = message.getData();
        JSONArray appConfig = config.getJSONArray("jsApiDelayConfig");
        RVLogger.d(LOG_TAG, "receive jsApi delay config for appId: " + appId + ", config value: " + appConfig.toJSONString());

        // Each message replaces every page rule of its app at once, and entries sharing a pageUrl
        // keep only the last one.
        Map<String, JsApiExecuteDelayConfig> jsApiDelayConfigMap = new HashMap<>();
        for (int index = 0; index < appConfig.size(); index ++) {
            JSONObject item = appConfig.getJSONObject(index);
            JsApiExecuteDelayConfig jsApiDelayConfig = new JsApiExecuteDelayConfig(item);
            jsApiDelayConfigMap.put(jsApiDelayConfig.getPageUrl(), jsApiDelayConfig);
        }

        mJsApiExecuteDelayConfigMap.put(appId, jsApiDelayConfigMap);
    }

    public JsApiDelayDecision findJsApiExecuteDelayConfig(NativeCallContext context) {
        // Returns early, before touching RVToolsManager, when no rules have been received at all.
        if (mJsApiExecuteDelayConfigMap.size() <= 0) {
            return JsApiDelayDecision.noDelay();
        }

        if (!hasPermission(context)) {
            RVLogger.d(LOG_TAG, "has no permission, for jsApi: " + context.getName());
            return JsApiDelayDecision.noDelay();
        }

        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        if (!mJsApiExecuteDelayConfigMap.containsKey(appId)) {
            return JsApiDelayDecision.noDelay();
        }

        String page = rvToolsManager.getCurrentPageUrl();
        Map<String, JsApiExecuteDelayConfig> jsApiDelayConfigMap = mJsApiExecuteDelayConfigMap.get(appId);
        // Pages are looked up by exact string equality between the current page URL and a config's
        // pageUrl, with no pattern matching at this level.
        if (jsApiDelayConfigMap.containsKey(page)) {
            JsApiExecuteDelayConfig config = jsApiDelayConfigMap.get(page);
            if (config == null) {
                return JsApiDelayDecision.noDelay();
            }
            return config.findJsApiExecuteDelayConfig(context);
        }

        RVLogger.d(LOG_TAG, "no config found for page= " + page);
        return JsApiDelayDecision.noDelay();
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Outside network start mode no handler is registered, so rules can only come through
        // parseConfigFromAssistant.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            // register ws response handler
            webSocketWrapper.registerResponseHandler(
                    MessageType.JSAPI_EXECUTE_DELAY_CONFIG,
                    new ResponseHandler() {
                        @Override
                        public boolean needKeep() {
                            return true;
                        }

                        @Override
                        public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String data) {
                            // Each JSAPI_EXECUTE_DELAY_CONFIG message is parsed and replaces the
                            // rules of the app id it names.
                            AppConfigMessage appConfigMessage = AppConfigMessage.parse(data);
                            parseJsApiExecuteDelayConfig(appConfigMessage);
                        }

                        @Override
                        public void onWebSocketClose() {

                        }
                    });
        }
    }

    /**
     * Replaces all rules of the current app with a single config bound to the current page URL,
     * whatever pageUrl the JSON itself holds.
     */
    public void parseConfigFromAssistant(JSONObject config) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        String page = rvToolsManager.getCurrentPageUrl();
        JsApiExecuteDelayConfig jsApiExecuteDelayConfig = new JsApiExecuteDelayConfig(config);
        Map<String, JsApiExecuteDelayConfig> jsApiDelayConfigMap = new HashMap<>();
        jsApiDelayConfigMap.put(page, jsApiExecuteDelayConfig);
        mJsApiExecuteDelayConfigMap.put(appId, jsApiDelayConfigMap);
    }

    /**
     * Removes only the current app's rules, and other apps' rules stay until they are replaced.
     */
    public void unInit() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        String appId = rvToolsManager.getCurrentAppId();
        mJsApiExecuteDelayConfigMap.remove(appId);
    }
}
