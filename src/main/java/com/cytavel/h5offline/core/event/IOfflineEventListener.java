package com.cytavel.h5offline.core.event;

import android.net.Uri;
import android.webkit.WebView;

import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.core.vo.RouterResponse;

import java.util.List;

/**
 * 离线包事件监听: update, routing and page events that OfflineEventManager hands to its listeners.
 */
public interface IOfflineEventListener {

    void onUpdateFound(RemoteOfflineInfo remoteOfflineInfo);

    void onUpdateStart(RemoteOfflineInfo remoteOfflineInfo, boolean isAutoSyncRequest);

    void onUpdateSuccess(RemoteOfflineInfo remoteOfflineInfo);

    void onUpdateFailed(RemoteOfflineInfo remoteOfflineInfo);

    void onRouteStart(Uri uri);

    void onRouteHit(Uri uri);

    void onRouteMiss(Uri pageUrl);

    void onRouteEnd(Uri uri);

    void onRouteResponse(Uri uri, RouterResponse response);

    void onPageStarted(WebView webView, String from, OfflinePkg offlinePkg);

    void onPageFinished(WebView webView, String from, OfflinePkg offlinePkg);

    void onPkgChecked(String h5Name, OfflinePkg pkg, int checkRet);

    void onPkgError(String h5Name, Throwable throwable);

    void onLocalInfoLoaded(List<LocalOfflineInfo> onlineInfoList);

    /**
     * A resource request failed while it was being intercepted.
     */
    default void onRouteError(String url, Throwable throwable) {
    }

    /**
     * Result of merging a diff package into the local package.
     */
    default void onPatchResult(RemoteOfflineInfo remoteOfflineInfo, boolean success) {
    }

    /**
     * A proxied resource was served from the HTTP cache.
     */
    default void onCacheHit(Uri uri) {
    }

    /**
     * A proxied resource had to be fetched from the network.
     */
    default void onCacheMiss(Uri uri) {
    }
}
