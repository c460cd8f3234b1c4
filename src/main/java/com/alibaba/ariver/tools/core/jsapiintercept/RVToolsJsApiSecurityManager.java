/*
 * Decides whether a JSAPI call may be forwarded to the IDE, and strips private headers from
 * request payloads. A lazily created singleton reads a blacklist and a global switch from
 * RVConfigService when it is constructed. It registers itself as the switch's change listener, so
 * onChange keeps the switch current. canNotifyIde combines the switch, a fixed set of internal API
 * names, an "NBComponent" name prefix and the blacklist. removePrivateHeadersIfNeeded handles
 * "httpRequest" and "request" payloads whose headers are either an array of objects or a single
 * map.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * jsapi 安全策略管理，控制是否把jsapi调用发到ide
 *
 */
public class RVToolsJsApiSecurityManager implements RVConfigService.OnConfigChangeListener {

    private static final String KEY_RVTOOLS_MOCK_JSAPI_GLOBAL = "ta_rvtools_jsapi_mock_global_switch"; //默认为false

    private static final String KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST = "ta_rvtools_jsapi_blklist";

    private static final String LOG_TAG = "RVTools_" + RVToolsJsApiSecurityManager.class.getSimpleName();

    /**
     * 全局总开关开关，是否允许把jsapi 调用发给ide，默认为true, 但是它可以被线上配置【ta_rvtools_jsapi_mock_global_switch】关闭
     */
    private AtomicBoolean mEnableNotifyIde = new AtomicBoolean(true);

    /**
     * 这是内部的jsapi名单，这些jsapi被认为不是用户(业务方开发)调用的，不会发给ide
     */
    private static final Set<String> sInternalJsApiSet = new HashSet<>();

    static {
        // Exact names, matched case-sensitively by isUserJsApiCall; calls with these names are
        // never reported.
        sInternalJsApiSet.add("internalAPI");
        sInternalJsApiSet.add("remoteLog");
        sInternalJsApiSet.add("onAppPerfEvent");
        sInternalJsApiSet.add("trackerConfig");
        sInternalJsApiSet.add("getConfig4Appx");
        sInternalJsApiSet.add("setTabBar");
        sInternalJsApiSet.add("setTitle");
        sInternalJsApiSet.add("getTitleAndStatusbarHeight");
        sInternalJsApiSet.add("restorePullToRefresh");
        sInternalJsApiSet.add("showLoading");
        sInternalJsApiSet.add("hideLoading");
        sInternalJsApiSet.add("toast");
        sInternalJsApiSet.add("switchTab");
        sInternalJsApiSet.add("registerWorker");
        sInternalJsApiSet.add("handleLoggingAction");
        sInternalJsApiSet.add("setAppxVersion");
        sInternalJsApiSet.add("reportTinyData");

    }

    /**
     * 黑名单中的jsapi不会通知ide
     */
    private static final Set<String> sBlackJsApiSet = new HashSet<>();

    /**
     * 单例
     */
    private static volatile RVToolsJsApiSecurityManager sInstance;

    /**
     * Construction reads config through RVProxy's RVConfigService, so that service must be
     * registered before the first getInstance call.
     */
    private RVToolsJsApiSecurityManager() {
        initBlackJsApiList();
        initGlobalSwitch();
    }

    /**
     * Double-checked locking on the volatile field builds at most one instance, so the static
     * blacklist is filled only by that one construction.
     */
    public static RVToolsJsApiSecurityManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiSecurityManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiSecurityManager();
                }
            }
        }
        return sInstance;
    }

    private JSONObject handleArrayHeaders(JSONObject jsonObject, JSONArray privateHeaders) {
        if ((privateHeaders == null || privateHeaders.size() <= 0)) {
            return jsonObject;
        }

        JSONObject res = (JSONObject)jsonObject.clone();
        JSONArray headerArray = res.getJSONArray("headers");
        Iterator iterator = headerArray.iterator();
        while (iterator.hasNext()) {
            if (isPrivateHeader(iterator.next())) {
                iterator.remove();
            }
        }

        return res;
    }

    /**
     * 删除map形式headers中的私有header
     * @param jsonObject
     * @param privateHeaders
     * @return
     */
    private JSONObject handleJsonObjectHeaders(JSONObject jsonObject, JSONObject privateHeaders) {
        if (privateHeaders == null || privateHeaders.isEmpty()) {
            return jsonObject;
        }
        JSONObject res = (JSONObject)jsonObject.clone();
        // Private keys are removed from a clone of the header map, and the result is stored under
        // "headers" in a clone of the payload.
        JSONObject headers = (JSONObject)privateHeaders.clone();
        Iterator<String> iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            if (isPrivateHeaderKey(iterator.next())) {
                iterator.remove();
            }
        }
        res.put("headers", headers);
        return res;
    }

    /**
     * init
     */
    private void initBlackJsApiList() {
        // Non-empty strings in the config array are added; null or empty entries are skipped, and
        // duplicates collapse in the set.
        JSONArray configJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray(KEY_RVTOOLS_MOCK_JSAPI_BLACK_LIST);
        if (configJSONArray != null && configJSONArray.size() > 0) {
            for (int i = 0; i < configJSONArray.size(); i ++) {
                String s = configJSONArray.getString(i);
                if (!TextUtils.isEmpty(s)) {
                    sBlackJsApiSet.add(s);
                }
            }
        }

    }

    private void initGlobalSwitch() {
        // Passing this as the listener lets onChange update the switch later. The "false" default
        // means the switch ends up off when the key is unset, so the field's initial true only
        // holds until this runs.
        String global = RVProxy.get(RVConfigService.class).getConfig(KEY_RVTOOLS_MOCK_JSAPI_GLOBAL, "false", this);
        // Only "true" or "yes", ignoring case, turn the switch on; values like "1" or "on" turn it
        // off.
        mEnableNotifyIde.set("true".equalsIgnoreCase(global) || "yes".equalsIgnoreCase(global));
    }

    /**
     * 判断jsapi 是不是在黑名单内
     * @param nativeCallContext
     * @return
     */
    private boolean isBlackListJsApi(NativeCallContext nativeCallContext) {
        String jsApiName = nativeCallContext.getName();
        return sBlackJsApiSet.contains(jsApiName);
    }

    private boolean isGlobalSwitchOn() {
        return mEnableNotifyIde.get();
    }

    /**
     * 判断header是否是私有Header
     * @param privateHeaders
     * @return
     */
    private boolean isPrivateHeader(Object privateHeaders) {
        // Non-object elements, such as plain strings in the header array, are never treated as
        // private.
        if (!(privateHeaders instanceof JSONObject)){
            return false;
        }
        JSONObject privateHeader = (JSONObject)privateHeaders;
        for (String key : privateHeader.keySet()) {
            if (isPrivateHeaderKey(key)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPrivateHeaderKey(String key) {
        // Prefix matching ignores case, so "cookie" and "Cookie-x" both match the "cookie" entry.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale.
        key = key.toLowerCase(Locale.ROOT);

        /**
         * 及时更新或谨慎添加完善privateHeader，否则可能有数据泄露问题
         */

        if (key.startsWith("su584")) {
            return true;
        } else if (key.startsWith("x-release-type")){
            return true;
        } else if (key.startsWith("x-ldcid-level")){
            return true;
        } else if (key.startsWith("x-user-group")){
            return true;
        } else if (key.startsWith("referer")){
            return true;
        } else if (key.startsWith("cookie")){
            return true;
        } else if (key.startsWith("set-cookie")){
            return true;
        }
        return false;
    }

    /**
     * 是否可以向ide 发起通知
     * @param nativeCallContext
     * @return
     */
    public boolean canNotifyIde(NativeCallContext nativeCallContext) {
        // The global switch is checked first, so when it is off no name checks or logging happen.
        if (!isGlobalSwitchOn()) {
            return false;
        }

        boolean res = isUserJsApiCall(nativeCallContext) && !isBlackListJsApi(nativeCallContext);
        if (res) {
            RVLogger.d(LOG_TAG, "can notify ide, for jsapi=" + nativeCallContext.getName());
        }

        return res;
    }

    /**
     * 判断是否是一个用户api: 非Nebula组件，且不在内部jsapi集合内的
     * @param nativeCallContext
     * @return
     */
    public boolean isUserJsApiCall(NativeCallContext nativeCallContext) {
        String jsApiName = nativeCallContext.getName();
        // Example: "setTitle" and "NBComponent.render" are not user calls, while "chooseImage" is;
        // canNotifyIde still checks it against the blacklist.
        return !jsApiName.startsWith("NBComponent") &&
                !sInternalJsApiSet.contains(jsApiName);
    }

    @Override
    public void onChange(String value) {
        // Receives new values of the global switch key and applies the same "true"/"yes" rule as
        // initGlobalSwitch.
        mEnableNotifyIde.set("true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value));
    }

    /**
     * 删掉Private Header
     * @param jsApiName
     * @param jsonObject
     * @return
     */
    public JSONObject removePrivateHeadersIfNeeded(String jsApiName, JSONObject jsonObject) {
        // Only these two API names, compared ignoring case, are filtered; every other payload is
        // returned as given.
        boolean bHookJsApi = "httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName);
        if (!bHookJsApi) {
            return jsonObject;
        }

        final String headers = "headers";
        Object headerObj = jsonObject.get(headers);

        // The shape of "headers" picks the filter: an array goes through handleArrayHeaders and a
        // map through handleJsonObjectHeaders, while null or any other type leaves the payload as
        // given.
        if (headerObj instanceof JSONArray) {
            // 数组形式的 headers
            JSONArray headersArray = (JSONArray) headerObj;
            return handleArrayHeaders(jsonObject, headersArray);
        } else if (headerObj instanceof JSONObject) {
            // map形式的 headers
            JSONObject headersObject = (JSONObject) headerObj;
            return handleJsonObjectHeaders(jsonObject, headersObject);
        } else {
            // 空 或 其他形式的headers
            return jsonObject;
        }
    }

}
