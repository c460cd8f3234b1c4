package com.cytavel.h5offline.core.event;

import android.net.Uri;
import android.webkit.WebView;

import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.core.vo.RouterResponse;

import java.util.List;

/**
 * Listener adapter: every event is optional, and each one is also handed to the narrower hooks
 * (download, activation, interception, page and cache hooks) that subclasses override.
 */
public class BaseOfflineEventListener implements IOfflineEventListener {

    @Override
    public void onUpdateFound(RemoteOfflineInfo remoteOfflineInfo) {
    }

    @Override
    public void onUpdateStart(RemoteOfflineInfo remoteOfflineInfo, boolean isAutoSyncRequest) {
        onOfflinePkgDownload(remoteOfflineInfo);
    }

    @Override
    public void onUpdateSuccess(RemoteOfflineInfo remoteOfflineInfo) {
        onDownloadSuccess(remoteOfflineInfo);
    }

    @Override
    public void onUpdateFailed(RemoteOfflineInfo remoteOfflineInfo) {
        onDownloadFailed(remoteOfflineInfo);
        onOfflinePkgDownloadFailed(remoteOfflineInfo);
    }

    @Override
    public void onRouteStart(Uri uri) {
        onInterceptStart(uri);
        onResourceRequest(uri);
    }

    @Override
    public void onRouteHit(Uri uri) {
    }

    @Override
    public void onRouteMiss(Uri pageUrl) {
        onInterceptUri(pageUrl);
    }

    @Override
    public void onRouteEnd(Uri uri) {
    }

    @Override
    public void onRouteResponse(Uri uri, RouterResponse response) {
        onOfflineResponse(uri, response);
        onResourceHit(uri, response);
    }

    @Override
    public void onRouteError(String url, Throwable throwable) {
        onInterceptFailed(url, throwable);
        onResourceError(url, throwable);
    }

    @Override
    public void onPageStarted(WebView webView, String from, OfflinePkg offlinePkg) {
        onPageStart(webView, from, offlinePkg);
        onOfflineStart(webView, from, offlinePkg);
    }

    @Override
    public void onPageFinished(WebView webView, String from, OfflinePkg offlinePkg) {
        onPageFinish(webView, from, offlinePkg);
    }

    @Override
    public void onPkgChecked(String h5Name, OfflinePkg pkg, int checkRet) {
        onPkgEvent(h5Name, pkg, checkRet);
        // Any non-zero check result means the package can't serve the page.
        if (checkRet != 0) {
            onPageError(h5Name, pkg, checkRet);
            onOfflineError(h5Name, pkg, checkRet);
        }
    }

    @Override
    public void onPkgError(String h5Name, Throwable throwable) {
    }

    @Override
    public void onLocalInfoLoaded(List<LocalOfflineInfo> onlineInfoList) {
        onOfflinePkgsActive(onlineInfoList);
        onActivated(onlineInfoList);
    }

    @Override
    public void onPatchResult(RemoteOfflineInfo remoteOfflineInfo, boolean success) {
        onOfflinePatchResult(remoteOfflineInfo, success);
    }

    @Override
    public void onCacheHit(Uri uri) {
        onHitReactCache(uri);
    }

    @Override
    public void onCacheMiss(Uri uri) {
        onNotHitReactCache(uri);
    }

    // region hooks

    public void onDownloadSuccess(RemoteOfflineInfo info) {
    }

    public void onDownloadFailed(RemoteOfflineInfo info) {
    }

    public void onOfflinePkgDownload(RemoteOfflineInfo info) {
    }

    public void onOfflinePkgDownloadFailed(RemoteOfflineInfo serverPkgInfo) {
    }

    public void onOfflinePatchResult(RemoteOfflineInfo remoteOfflineInfo, boolean success) {
    }

    public void onActivated(List<LocalOfflineInfo> info) {
    }

    public void onOfflinePkgsActive(List<LocalOfflineInfo> offlinePkgInfos) {
    }

    public void onPkgEvent(String event, OfflinePkg pkg, int eventCode) {
    }

    public void onPageStart(WebView webView, String url, OfflinePkg pkg) {
    }

    public void onPageFinish(WebView webView, String url, OfflinePkg pkg) {
    }

    public void onOfflineStart(WebView webView, String url, OfflinePkg hotUpdateOfflinePkg) {
    }

    public void onOfflineResource(WebView webView, String url, OfflinePkg hotUpdateOfflinePkg) {
    }

    public void onOfflineError(String url, OfflinePkg hotUpdateOfflinePkg, int errorCode) {
    }

    public void onPageError(String url, OfflinePkg pkg, int errorCode) {
    }

    public void onInterceptStart(Uri uri) {
    }

    public void onResourceRequest(Uri uri) {
    }

    public void onInterceptUri(Uri uri) {
    }

    public void onInterceptFailed(String url, Throwable e) {
    }

    public void onResourceError(String url, Throwable throwable) {
    }

    public void onOfflineResponse(Uri uri, RouterResponse response) {
    }

    public void onResourceHit(Uri uri, RouterResponse response) {
    }

    public void onHitReactCache(Uri uri) {
    }

    public void onNotHitReactCache(Uri uri) {
    }

    // endregion
}
