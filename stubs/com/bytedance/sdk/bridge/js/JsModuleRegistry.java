// Stand-in for the ByteDance JS bridge SDK (not served): the bridge methods each WebView's modules
// subscribe, by JS name. A WebView that is gone drops out (weak keys).
package com.bytedance.sdk.bridge.js;

import android.webkit.WebView;

import com.bytedance.sdk.bridge.BridgeLogger;
import com.bytedance.sdk.bridge.BridgeMethodInfo;
import com.bytedance.sdk.bridge.BridgeModuleInfo;
import com.bytedance.sdk.bridge.annotation.BridgeScanner;
import com.bytedance.sdk.bridge.model.MethodSubscription;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class JsModuleRegistry {
    public static final String TAG = "JsModuleRegistry";

    private static final Map<WebView, ConcurrentHashMap<String, MethodSubscription>> SUBSCRIPTIONS = new WeakHashMap<>();

    private JsModuleRegistry() {
    }

    /** The WebView's subscriptions; made empty when create is set, else null when it has none. */
    public static synchronized ConcurrentHashMap<String, MethodSubscription> getSubscriptions(WebView webView, boolean create) {
        ConcurrentHashMap<String, MethodSubscription> subscriptions = SUBSCRIPTIONS.get(webView);
        if (subscriptions == null && create) {
            subscriptions = new ConcurrentHashMap<>();
            SUBSCRIPTIONS.put(webView, subscriptions);
        }
        return subscriptions;
    }

    /** Subscribes each bridge method of the module for the WebView (active or not), replacing one of the same name. */
    public static synchronized void addModule(WebView webView, Object module, boolean active) {
        BridgeModuleInfo info = BridgeScanner.scan(module.getClass());
        if (info == null) {
            BridgeLogger.warn(TAG, "no bridge method in " + module.getClass().getSimpleName());
            return;
        }
        ConcurrentHashMap<String, MethodSubscription> subscriptions = getSubscriptions(webView, true);
        for (BridgeMethodInfo method : info.getMethods()) {
            MethodSubscription subscription = MethodSubscription.create(module, method, null);
            subscription.isActive = active;
            subscriptions.put(method.getName(), subscription);
            BridgeLogger.debug(TAG, "register " + webView + " -- " + method.getName());
        }
    }

    public static synchronized void removeWebView(WebView webView) {
        SUBSCRIPTIONS.remove(webView);
    }

    /** Drops the WebViews that have no subscription left. */
    public static synchronized void cleanUp() {
        Iterator<ConcurrentHashMap<String, MethodSubscription>> it = SUBSCRIPTIONS.values().iterator();
        while (it.hasNext()) {
            if (it.next().isEmpty()) {
                it.remove();
            }
        }
    }
}
