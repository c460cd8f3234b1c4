/*
 * Bridge action through which a page posts its performance resource timings. While the tools run,
 * the context is online and the payload has no error flag, rvToolsFetchResource removes non-object
 * entries and the app's own framework resources. It sends the remaining entries as one RESOURCE
 * message keyed by the hash of the page URL. isAppxResource decides which entries count as
 * framework resources.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

public class RVToolsResourceExtension implements BridgeExtension {

    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page,
                                     @BindingRequest JSONObject postData) {
        RVLogger.d(LOG_TAG, postData.toJSONString());
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (!rvToolsManager.getContext().isOnlineMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        // A missing error key counts as no error; 'error': true drops the whole payload without a
        // message.
        boolean hasError = postData.containsKey("error") && postData.getBooleanValue("error");
        if (hasError) {
            RVLogger.d(LOG_TAG, "found error: " + postData.toString());
            return;
        }
        // Any exception while reading the payload is logged and ends the call without a message.
        // For example, a missing performanceResourceTiming array makes the size call throw.
        try {
            String pageUrl = postData.getString("pageUrl");
            String pageUrlHash = UrlUtils.getHash(pageUrl);
            JSONArray performanceResourceTiming = postData.getJSONArray("performanceResourceTiming");
            RVLogger.d(LOG_TAG, "pageUrl: " + pageUrlHash + ", render resource count: " + performanceResourceTiming.size());

            Iterator<Object> iterator = performanceResourceTiming.iterator();
            while(iterator.hasNext()) {
                Object item = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + item.toString());
                if (!(item instanceof JSONObject) || isAppxResource((JSONObject) item)) {
                    iterator.remove();
                }
            }

            // If filtering leaves nothing, no message is sent.
            if (performanceResourceTiming.size() <= 0) {
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }

            JSONObject content = new JSONObject();
            content.put(pageUrlHash, performanceResourceTiming);
            PooledMessage message = PooledMessage.obtain(MessageType.RESOURCE, content);
            RVLogger.d(LOG_TAG, "resource request: " + message.toJsonString());
            rvToolsManager.dispatchOperationMessage(message);
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, throwable);
        }
    }

    /**
     * An entry counts as a framework resource when its url is missing or empty, starts with the
     * af-appx framework prefix, or has a host beginning with the current app id and ends with
     * index.html, index.js or favicon.ico. Any other url is kept.
     */
    private boolean isAppxResource(JSONObject resource) {
        String url = resource.getString("url");
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("https://appx/af-appx")) {
            return true;
        }
        // The current app id is looked up on every call, so it follows whichever app the tools are
        // bound to.
        String appId = RVProxy.get(RVToolsManager.class).getCurrentAppId();
        return (RVToolsMiscUtils.getUriHost(url).startsWith(appId)
                && (url.endsWith("index.html") || url.endsWith("index.js") || url.endsWith("favicon.ico")));
    }
}
