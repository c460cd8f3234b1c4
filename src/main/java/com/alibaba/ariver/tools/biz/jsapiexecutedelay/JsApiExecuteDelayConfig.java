/*
 * Holds the delay rules for one page, parsed from a JSON object, and answers for each call how
 * long it should be delayed. Either one switch delays every call by a single time, or a "details"
 * list maps call keys to their own times. Request calls whose key is not listed exactly fall back
 * to URL matching. In that case, keys beginning with "httpRequest" or "request" carry a URL
 * pattern after their first underscore, which RVToolsJsApiDelayUriMatcher compares with the call's
 * "url" parameter.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.BridgeCallHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class JsApiExecuteDelayConfig {
    private RVToolsUrlHelper.RVToolsUriMatcher mUriMatcher;
    private String mPageUrl;
    /**
     * Keyed by each detail's jsApiName, and it stays empty when the all-calls switch is on, since
     * the details are then not read.
     */
    private final Map<String, JsApiDelayItem> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<String, JsApiDelayItem>();

    private boolean mEnableAllJsApiExecuteDelay;
    private long mAllJsApiExecuteDelayTimeInMills;

    JsApiExecuteDelayConfig(JSONObject pageConfigJson) {
        mPageUrl = pageConfigJson.getString("pageUrl");
        // getBooleanValue treats a config without "enableAllJsApiExecuteDelay" as having the
        // switch off.
        mEnableAllJsApiExecuteDelay = pageConfigJson.getBooleanValue("enableAllJsApiExecuteDelay");
        if (mEnableAllJsApiExecuteDelay) {
            // fastjson's getLongValue yields 0 when the key is absent, and
            // findJsApiExecuteDelayConfig turns a time of 0 or less into noDelay.
            mAllJsApiExecuteDelayTimeInMills = pageConfigJson.getLongValue("allJsApiExecuteDelayTimeInMills");
        } else {
            JSONArray details = pageConfigJson.getJSONArray("details");
            if (details != null && details.size() > 0) {
                for (int i = 0; i<details.size(); i++) {
                    JSONObject item = details.getJSONObject(i);
                    JsApiDelayItem jsApiDelayConfigItem = new JsApiDelayItem(item);
                    // A later detail with the same jsApiName replaces the earlier one, and each
                    // detail needs a non-null jsApiName because ConcurrentHashMap rejects null
                    // keys.
                    mJsApiExecuteDelayConfigMap.put(jsApiDelayConfigItem.jsApiName, jsApiDelayConfigItem);
                }
            }
        }
        // Use default mUriMatcher
        mUriMatcher = new RVToolsJsApiDelayUriMatcher();
    }

    private JsApiDelayDecision findMatchedConfig(NativeCallContext context) {
        JSONObject bundle = context.getParams();
        String url = bundle.getString("url");
        List<String> urlConfigs = new ArrayList<String>();
        // Only keys with these prefixes carry a URL; a plain "request" key without an underscore
        // is collected here but skipped below.
        for (String key : mJsApiExecuteDelayConfigMap.keySet()) {
            if (key.startsWith("httpRequest") || key.startsWith("request")) {
                urlConfigs.add(key);
            }
        }
        if (urlConfigs.size() <= 0) {
            return JsApiDelayDecision.noDelay();
        }
        // The first pattern that matches wins, and ConcurrentHashMap gives no defined key order,
        // so overlapping patterns have no fixed preference.
        for (String urlConfig : urlConfigs) {
            int index = urlConfig.indexOf("_");
            if (index >= 0) {
                String realUrlConfig = urlConfig.substring(index + 1);
                if (RVToolsUrlHelper.matchUrl(Uri.parse(url), Uri.parse(realUrlConfig), mUriMatcher)) {
                    RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "find matched config, origin url=" + url + ", config url=" + urlConfig);
                    JsApiDelayItem jsApiDelayItem = mJsApiExecuteDelayConfigMap.get(urlConfig);
                    return JsApiDelayDecision.withDelay(jsApiDelayItem.delayTimeInMills);
                }
            }
        }
        return JsApiDelayDecision.noDelay();
    }

    JsApiDelayDecision findJsApiExecuteDelayConfig(NativeCallContext context) {
        if (mEnableAllJsApiExecuteDelay) {
            // A missing or zero time under the all-calls switch means no delay, rather than a
            // delay of zero.
            if (mAllJsApiExecuteDelayTimeInMills <= 0) {
                return JsApiDelayDecision.noDelay();
            }
            return JsApiDelayDecision.withDelay(mAllJsApiExecuteDelayTimeInMills);
        }
        String name = context.getName();
        JSONObject bundle = context.getParams();
        if (!TextUtils.isEmpty(name) && bundle != null) {
            String jsApiName = BridgeCallHelper.buildCallKey(context);
            // The exact key from BridgeCallHelper.buildCallKey is tried before any URL matching,
            // so an exact entry overrides a matching pattern.
            if (mJsApiExecuteDelayConfigMap.containsKey(jsApiName)) {
                JsApiDelayItem item = mJsApiExecuteDelayConfigMap.get(jsApiName);
                if (item == null) {
                    RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "configItem=null");
                    return JsApiDelayDecision.noDelay();
                }
                RVLogger.d(RVToolsJsApiExecuteDelayManager.LOG_TAG, "jsApiName=" + jsApiName + ", delayTimes=" + item.delayTimeInMills);
                return JsApiDelayDecision.withDelay(item.delayTimeInMills);
            } else if (BridgeCallHelper.isHttpRequest(context)) {
                return findMatchedConfig(context);
            } else {
                return JsApiDelayDecision.noDelay();
            }
        }
        return JsApiDelayDecision.noDelay();
    }

    String getPageUrl() {
        return mPageUrl;
    }

    private final class JsApiDelayItem {
        String jsApiName;
        long delayTimeInMills;

        JsApiDelayItem(JSONObject item) {
            jsApiName = item.getString("jsApiName");
            delayTimeInMills = item.getLongValue("delayTimeInMills");
        }
    }
}
