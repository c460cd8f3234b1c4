/*
 * Logs offline-package lifecycle events for debugging. HBOffline.init registers this listener with
 * OfflineEventManager only when the config's debug flag is set. Every event it handles goes
 * through OfflineLog.logError under one tag, whatever its severity, and package names are paired
 * with their shasum or patch guid. onPkgEvent and onInterceptStart have empty bodies.
 */
package com.cytavel.h5offline;

import android.net.Uri;
import android.webkit.WebView;

import com.cytavel.h5offline.core.OfflineManager;
import com.cytavel.h5offline.core.event.BaseOfflineEventListener;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.core.vo.RouterResponse;
import com.cytavel.h5offline.utils.OfflineLog;

import java.util.List;

public class DebugOfflineEventListener extends BaseOfflineEventListener {
    /**
     * Single tag shared by every log call here, so all of this debug output can be filtered
     * together.
     */
    private static final String TAG = "offline-event";


    @Override
    public void onPkgEvent(String event, OfflinePkg pkg, int eventCode) {
    }

    @Override
    public void onOfflinePkgDownloadFailed(RemoteOfflineInfo serverPkgInfo) {
        // Joins the H5 name and the package shasum with a dash, so name N and sum S are logged as
        // N-S.
        OfflineLog.logError(TAG, "onOfflinePkgDownloadFailed",  serverPkgInfo.getH5Name() + "-" + serverPkgInfo.getPkgShasum());
    }

    @Override
    public void onPageStart(WebView webView, String url, OfflinePkg pkg) {
        // A page loaded without a matching package logs an empty name instead of dereferencing
        // null.
        OfflineLog.logError(TAG, "onPageStart", url, (pkg != null ? pkg.getInfo().getOfflineName() : ""));
    }

    @Override
    public void onPageFinish(WebView webView, String url, OfflinePkg pkg) {
        OfflineLog.logError(TAG, "onPageFinish", url, (pkg != null ? pkg.getInfo().getOfflineName() : ""));
        // Reports whether this WebView has an offline package after every page finish.
        OfflineLog.logError(TAG, "mode", String.valueOf(OfflineManager.getInstance().getInfoProvider().hasOfflinePkg(webView)));
    }

    @Override
    public void onInterceptStart(Uri uri) {
    }

    @Override
    public void onInterceptUri(Uri uri) {
        OfflineLog.logError(TAG, "onInterceptUri", uri.toString());
    }

    @Override
    public void onInterceptFailed(String url, Throwable e) {
        // The throwable is passed ahead of the message strings, through the logError overload that
        // accepts one.
        OfflineLog.logError(TAG, e, "interceptRequest failed", url);
    }

    @Override
    public void onOfflineResponse(Uri uri, RouterResponse response) {
        OfflineLog.logError(TAG, "onOfflineResponse", uri.toString(), response.getPath());
    }

    @Override
    public void onOfflinePkgsActive(List<LocalOfflineInfo> offlinePkgInfos) {
        // Logs one line for each activated package; an empty list produces no output.
        for (LocalOfflineInfo info : offlinePkgInfos) {
            OfflineLog.logError(TAG, "onOfflinePkgActive", info.getOfflineName() + "-" + info.getShasum());
        }
    }

    @Override
    public void onOfflinePkgDownload(RemoteOfflineInfo info) {
        OfflineLog.logError(TAG, "onOfflinePkgDownload", info.getH5Name() + "-" + info.getPkgShasum());
    }

    @Override
    public void onOfflinePatchResult(RemoteOfflineInfo remoteOfflineInfo, boolean b) {
        // Logs the remote package's patch guid next to the result flag, rendered as "true" or
        // "false".
        OfflineLog.logError(TAG, "onOfflinePatchResult", remoteOfflineInfo.getH5Name() + "-patch:" + remoteOfflineInfo.getPatch().getGuid(), String.valueOf(b));
    }

    @Override
    public void onHitReactCache(Uri uri) {
        OfflineLog.logError(TAG, "onHitReactCache", uri.toString());
    }

    @Override
    public void onNotHitReactCache(Uri uri) {
        OfflineLog.logError(TAG, "onNotHitReactCache", uri.toString());
    }
}
