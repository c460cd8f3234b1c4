package com.cytavel.h5offline.core.event;

import android.net.Uri;
import android.webkit.WebView;

import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.core.vo.RouterResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 离线包事件分发: hands every offline event to the registered listeners. Global listeners are held
 * for the life of the process; the others only as long as their owner keeps them.
 */
public class OfflineEventManager {

    private static final OfflineEventManager INSTANCE = new OfflineEventManager();

    private final List<IOfflineEventListener> globalListeners = new CopyOnWriteArrayList<>();
    private final List<WeakReference<IOfflineEventListener>> scopedListeners = new CopyOnWriteArrayList<>();

    private OfflineEventManager() {
    }

    public static OfflineEventManager getInstance() {
        return INSTANCE;
    }

    public void addListener(IOfflineEventListener listener, boolean global) {
        if (listener == null) {
            return;
        }
        if (global) {
            globalListeners.add(listener);
        } else {
            scopedListeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(IOfflineEventListener listener) {
        globalListeners.remove(listener);
        for (WeakReference<IOfflineEventListener> ref : scopedListeners) {
            IOfflineEventListener l = ref.get();
            if (l == null || l == listener) {
                scopedListeners.remove(ref);
            }
        }
    }

    private List<IOfflineEventListener> listeners() {
        List<IOfflineEventListener> result = new ArrayList<>(globalListeners);
        for (WeakReference<IOfflineEventListener> ref : scopedListeners) {
            IOfflineEventListener l = ref.get();
            if (l == null) {
                scopedListeners.remove(ref);
            } else {
                result.add(l);
            }
        }
        return result;
    }

    public void onPageStart(WebView webView, String url, OfflinePkg pkg) {
        for (IOfflineEventListener l : listeners()) {
            l.onPageStarted(webView, url, pkg);
        }
    }

    public void onPageFinish(WebView webView, String url, OfflinePkg pkg) {
        for (IOfflineEventListener l : listeners()) {
            l.onPageFinished(webView, url, pkg);
        }
    }

    public void onInterceptStart(Uri uri) {
        for (IOfflineEventListener l : listeners()) {
            l.onRouteStart(uri);
        }
    }

    /**
     * The resource was served from the offline package.
     */
    public void onOfflineResponse(Uri uri, RouterResponse response) {
        for (IOfflineEventListener l : listeners()) {
            l.onRouteHit(uri);
            l.onRouteResponse(uri, response);
            l.onRouteEnd(uri);
        }
    }

    /**
     * The resource is not in the package and goes to the network proxy.
     */
    public void onInterceptUri(Uri uri) {
        for (IOfflineEventListener l : listeners()) {
            l.onRouteMiss(uri);
            l.onRouteEnd(uri);
        }
    }

    public void onInterceptFailed(String url, Throwable e) {
        for (IOfflineEventListener l : listeners()) {
            l.onRouteError(url, e);
        }
    }

    public void notifyInfosActivated(List<LocalOfflineInfo> infos) {
        for (IOfflineEventListener l : listeners()) {
            l.onLocalInfoLoaded(infos);
        }
    }

    public void onPkgUpdated(RemoteOfflineInfo remoteInfo) {
        for (IOfflineEventListener l : listeners()) {
            l.onUpdateSuccess(remoteInfo);
        }
    }

    public void onPkgFetchFailed(RemoteOfflineInfo remoteInfo) {
        for (IOfflineEventListener l : listeners()) {
            l.onUpdateFailed(remoteInfo);
        }
    }

    public void onPatchResult(RemoteOfflineInfo remoteInfo, boolean success) {
        for (IOfflineEventListener l : listeners()) {
            l.onPatchResult(remoteInfo, success);
        }
    }

    public void notifyCacheHit(Uri uri) {
        for (IOfflineEventListener l : listeners()) {
            l.onCacheHit(uri);
        }
    }

    public void notifyCacheMiss(Uri uri) {
        for (IOfflineEventListener l : listeners()) {
            l.onCacheMiss(uri);
        }
    }
}
