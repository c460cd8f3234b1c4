/*
 * Reports package-wide offline events to the event tracker held by HBOffline's config. A download
 * success or failure sends one event built from the remote package info, and an activation sends
 * one event for each activated local package.
 */
package com.cytavel.h5offline.track;

import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.event.BaseOfflineEventListener;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;

import java.util.List;

/**
 * 全局事件监听
 */
public class GlobalOfflineEventListener extends BaseOfflineEventListener {

    /**
     * 下载成功
     */
    @Override
    public void onDownloadSuccess(RemoteOfflineInfo info) {
        HBOffline.getConfig().getEventTracker().trackEvent("offline_download_success", "", TrackHelper.fromRemoteInfo(info));
    }

    /**
     * 离线包激活
     */
    @Override
    public void onActivated(List<LocalOfflineInfo> info) {
        // A null or empty list sends no event; otherwise each package yields its own
        // offline_active_success event.
        if (info != null && info.size() > 0) {
            for (LocalOfflineInfo offlineInfo : info) {
                HBOffline.getConfig().getEventTracker().trackEvent("offline_active_success", "", TrackHelper.fromLocalInfo(offlineInfo));
            }
        }
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed(RemoteOfflineInfo info) {
        HBOffline.getConfig().getEventTracker().trackEvent("offline_download_failed", "", TrackHelper.fromRemoteInfo(info));
    }
}
