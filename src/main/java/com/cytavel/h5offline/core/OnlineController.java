/*
 * Holds the latest remote package list, cached in latest.info, and downloads the packages that are
 * latest remotely but not installed locally with a matching version and shasum. requestDownload
 * queues a callback and starts a download task on the HBOffline executor only when none is
 * running. downloadPackages fetches the remote list, which also saves it and prunes local entries
 * through syncWithRemote, then fetches and activates the missing packages and answers the queued
 * callbacks. refreshInBackground refreshes the remote list and prefetches page configs into shared
 * preferences. Both fetch paths hold lock, so a refresh and a download run one after the other.
 */
package com.cytavel.h5offline.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.cytavel.h5offline.ContextHolder;
import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.remote.service.DefaultOfflineService;
import com.cytavel.h5offline.core.remote.service.IOfflineService;
import com.cytavel.h5offline.core.remote.service.PageConfig;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.utils.FileUtils;
import com.cytavel.publicbundle.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineController {

    private static final String latestInfoFile = "latest.info";
    private final String latestInfoPath;
    /**
     * Never null after the constructor; saveRemoteHolder replaces it only when the fetched content
     * differs, and isPkgRemotelyActive reads it.
     */
    private volatile RemoteOfflineInfoHolder remoteHolder;
    /**
     * Read and changed under this object's monitor in requestDownload and in downloadPackages'
     * finally block.
     */
    private volatile boolean downloading = false;
    /**
     * Copy-on-write allows callbacks to be added while a running download iterates over them.
     */
    private List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();
    private Object lock = new Object();
    private final IOfflineService offlineService;
    private final OfflineController offlineController;

    private static final String prefsName = "h5offline";

    private static final String pageConfigsKey = "list_page_configs";

    public OnlineController(OfflineController offlineController) {
        this.offlineController = offlineController;
        latestInfoPath = new File(PathHelper.getBaseDir(), latestInfoFile).getAbsolutePath();
        offlineService = new DefaultOfflineService();
        loadLatestInfo();
    }

    public interface DownloadCallback {
        void onSuccess(List<RemoteOfflineInfo> infos);

        void onError(Throwable e);
    }

    public void requestDownloadAll() {
        requestDownloadWithCallback((DownloadCallback) null);
    }

    @Deprecated
    public void requestDownloadWithCallback(DownloadCallback callback) {
        requestDownload(null, callback);
    }

    /**
     * Example: a second call while a download runs only queues its callback. That callback is
     * answered by the running task if it was queued before the answer snapshot; otherwise the
     * finally block starts a new run.
     */
    public synchronized void requestDownload(List<String> names, DownloadCallback callback) {
        Logger.debugTagged("H5Offline", "requestDownload");
        if (null != callback) {
            callbacks.add(callback);
        }
        if (downloading) return;
        downloading = true;
        HBOffline.getExecutor().execute(() -> downloadPackages(names));
    }

    /**
     * Null or empty names means every remote entry is considered. Example: names [a], remote a
     * latest and not installed, remote b gives [a]. Non-latest entries and entries already matched
     * locally are skipped.
     */
    private List<RemoteOfflineInfo> filterDownloadable(List<String> names, List<RemoteOfflineInfo> allRemoteInfo) {
        int capacity = allRemoteInfo.size();
        List<RemoteOfflineInfo> toDownload = new ArrayList<>(capacity);
        for (RemoteOfflineInfo remoteInfo : allRemoteInfo) {
            if (null != names && !names.isEmpty() && !names.contains(remoteInfo.getH5Name())) {
                continue;
            }
            if (!remoteInfo.isLatest()) {
                continue;
            }
            if (!offlineController.hasMatchingPkg(remoteInfo)) {
                toDownload.add(remoteInfo);
            }
        }
        return toDownload;
    }

    private void downloadPackages(List names) {
        synchronized (lock) {
            List<DownloadCallback> answered = new ArrayList<>();
            try {
                RemoteOfflineInfoHolder remoteHolder = fetchRemoteHolder();
                // Throwing here sends every queued callback to onError instead of onSuccess.
                if (remoteHolder == null) throw new Exception("getRemoteOfflineInfo failed");
                List<RemoteOfflineInfo> remoteOfflineInfos = filterDownloadable(names, remoteHolder.infos);
                if (remoteOfflineInfos.size() > 0) {
                    RemoteOfflinePkgFetcher remoteOfflinePkgFetcher = new RemoteOfflinePkgFetcher(offlineController);
                    List<LocalOfflineInfo> allNewInfos = remoteOfflinePkgFetcher.fetchAll(remoteOfflineInfos);
                    // activateInfos does nothing for an empty result.
                    offlineController.activateInfos(allNewInfos);
                    int capacity = remoteOfflineInfos.size();
                    List<RemoteOfflineInfo> success = new ArrayList<>(capacity);
                    for (LocalOfflineInfo newInfo : allNewInfos) {
                        for (RemoteOfflineInfo remoteInfo : remoteOfflineInfos) {
                            if (TextUtils.equals(newInfo.getOfflineName(), remoteInfo.getH5Name())) {
                                success.add(remoteInfo);
                            }
                        }
                    }
                }
                //所有任务无论成功失败执行回调
                answered.addAll(callbacks);
                for (DownloadCallback callback : answered) {
                    // Each callback receives the filtered list that was attempted, which can
                    // contain entries that fetchAll did not return.
                    callback.onSuccess(remoteOfflineInfos);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                answered.clear();
                answered.addAll(callbacks);
                for (DownloadCallback callback : answered) {
                    callback.onError(e);
                }
            } finally {
                // Removes the answered callbacks and resets the flag even on failure, so later
                // requests can start a new download; callbacks added after the answers start one.
                synchronized (this) {
                    callbacks.removeAll(answered);
                    downloading = false;
                    // requestDownload synchronizes on this object again, which is allowed because
                    // the thread already holds the monitor; the same names are reused.
                    if (!callbacks.isEmpty()) requestDownload(names, null);
                }
            }
        }
    }

    /**
     * An unchanged list is not rewritten. The file is written before the field is replaced, and an
     * empty list still serializes as "[]", so it is saved.
     */
    private synchronized void saveRemoteHolder(RemoteOfflineInfoHolder newHolder) {
        if (remoteHolder != null && remoteHolder.sameAs(newHolder)) return;
        String json = newHolder.toJson();
        if (!TextUtils.isEmpty(json)) {
            FileUtils.writeToFile(json, latestInfoPath);
            remoteHolder = newHolder;
        }
    }

    private void discardInfos(List<RemoteOfflineInfo> toDownload) {
    }

    /**
     * A missing file gives an empty holder, and a bad file leaves whatever fromJson returned, so
     * isPkgRemotelyActive returns false for every package until a fetch succeeds.
     */
    private void loadLatestInfo() {
        File file = new File(latestInfoPath);
        if (file.exists()) {
            try {
                String json = FileUtils.readToString(new FileInputStream(file), true);
                RemoteOfflineInfoHolder infoHolder = RemoteOfflineInfoHolder.fromJson(json);
                remoteHolder = infoHolder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (remoteHolder == null) {
            remoteHolder = new RemoteOfflineInfoHolder();
        }
    }

    private void refreshRemote() {
        synchronized (lock) {
            // Fetching also saves the list and prunes local entries; a null result makes
            // prefetchPageConfigs return early.
            RemoteOfflineInfoHolder newHolder = fetchRemoteHolder();
            prefetchPageConfigs(newHolder);
        }
    }

    private void prefetchPageConfigs(RemoteOfflineInfoHolder newHolder) {
        if (newHolder == null || newHolder.infos == null || newHolder.infos.isEmpty()) return;
        List<String> h5Names = new ArrayList<>();
        for (RemoteOfflineInfo info : newHolder.infos) {
            h5Names.add(info.getH5Name());
        }
        // Page configs are fetched on a separate task, outside lock.
        HBOffline.getExecutor().execute(() -> savePageConfigs(h5Names));
    }

    private void savePageConfigs(List<String> h5Names) {
        List<PageConfig> newPageConfigs = offlineService.fetchPageConfigs(h5Names);
        // Each save replaces the previous JSON stored under pageConfigsKey in the h5offline
        // preferences.
        if (ContextHolder.getContext() == null) return;
        SharedPreferences sp = ContextHolder.getContext().getSharedPreferences(prefsName, 0);
        if (sp == null) return;
        String json = GsonUtils.toJson(newPageConfigs);
        sp.edit().putString(pageConfigsKey, json).apply();
        Logger.debugTagged("H5Offline", "SP save :" + json);
    }

    /**
     * Returns null when the service returns null or the fetch throws. An exception from saving or
     * syncing still returns the fetched holder.
     */
    private RemoteOfflineInfoHolder fetchRemoteHolder() {
        RemoteOfflineInfoHolder remoteHolder = null;
        try {
            remoteHolder = offlineService.fetchOfflineInfo();
            if (remoteHolder != null) {
                saveRemoteHolder(remoteHolder);
                //获取离线信息成功后，同步本地列表
                //本地资源不在拉取回来的资源列表中，视为过期，删除
                offlineController.syncWithRemote(remoteHolder);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return remoteHolder;
    }

    public void refreshInBackground() {
        HBOffline.getExecutor().execute(() -> refreshRemote());
    }

    /**
     * The first remote entry with the package's name decides the result; for example, an entry
     * that is latest but not installed with a matching version and shasum gives false.
     */
    public boolean isPkgRemotelyActive(OfflinePkg pkg) {
        for (RemoteOfflineInfo info : remoteHolder.infos) {
            if (TextUtils.equals(info.getH5Name(), pkg.getInfo().getOfflineName())) {
                return info.isLatest() && offlineController.hasMatchingPkg(info);
            }
        }
        return false;
    }
}
