/*
 * Records which offline package each WebView is showing, fed by offline start and resource events.
 * registerListener must be called to attach the listener to OfflineEventManager; until then the
 * map stays empty and hasOfflinePkg returns false. Because the map has weak keys, a WebView that
 * is no longer referenced elsewhere can be collected without any explicit removal.
 */
package com.cytavel.h5offline.core;

import android.webkit.WebView;

import com.cytavel.h5offline.core.event.BaseOfflineEventListener;
import com.cytavel.h5offline.core.event.IOfflineEventListener;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.h5offline.core.vo.OfflinePkg;

import java.util.Map;
import java.util.WeakHashMap;

public class OfflineInfoProvider {
    private Map<WebView, OfflinePkg> pkgByWebView = new WeakHashMap<>();
    public static final OfflineInfoProvider instance = new OfflineInfoProvider();

    private IOfflineEventListener eventListener = new BaseOfflineEventListener() {
        @Override
        public void onOfflineStart(WebView webView, String url, OfflinePkg hotUpdateOfflinePkg) {
            pkgByWebView.remove(webView);
            pkgByWebView.put(webView, hotUpdateOfflinePkg);
        }

        @Override
        public void onOfflineError(String x5Url, OfflinePkg hotUpdateOfflinePkg, int errorCode) {
        }

        @Override
        public void onOfflineResource(WebView webView, String url, OfflinePkg hotUpdateOfflinePkg) {
            // Resource events also record the package, so a WebView is tracked even if its start
            // event was not seen.
            pkgByWebView.put(webView, hotUpdateOfflinePkg);
        }
    };

    private OfflineInfoProvider() {

    }

    final static OfflineInfoProvider getInstance() {
        return instance;
    }

    /**
     * pkgByWebView isn't thread safe.
     */
    public boolean hasOfflinePkg(WebView webView) {
        // A WebView mapped to a null package counts as having none.
        return pkgByWebView.get(webView) != null;
    }

    public void registerListener() {
        OfflineEventManager.getInstance().addListener(eventListener, false);
    }
}
