/*
 * Downloads a batch of H5 offline packages concurrently and blocks until every one has finished,
 * returning the LocalOfflineInfo entries of the packages that were installed. fetchAll calls
 * downloadPkg once per remote info. downloadPkg either fetches the full zip or, when a patch URL
 * exists, fetches the patch through DiffCallback. DiffCallback rebuilds the full zip from the
 * locally kept origin zip and then hands off to FullPkgCallback. FullPkgCallback unzips the
 * package, keeps the zip as the new origin, and adds the info to the list that all callbacks
 * share. Each callback chain ends by counting down the one latch that fetchAll awaits, on success
 * or on failure.
 */
package com.cytavel.h5offline.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.diff.Patch;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflineInfoBuilder;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.track.TrackUtils;
import com.cytavel.h5offline.utils.FileDownloader;
import com.cytavel.h5offline.utils.FileUtils;
import com.cytavel.h5offline.utils.Utils;
import com.cytavel.publicbundle.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 拉取H5的离线包, 并且生成LocalOfflineInfo信息~
 */

public class RemoteOfflinePkgFetcher {

    private final FileDownloader downloader;
    private final OfflineController controller;

    public RemoteOfflinePkgFetcher(OfflineController controller) {
        this.controller = controller;
        // The downloader sends its requests through the library-wide HTTP client from HBOffline.
        this.downloader = new FileDownloader(HBOffline.getHttpClient());
    }

    private void downloadPkg(RemoteOfflineInfo remoteInfo,
                             List<LocalOfflineInfo> activeOfflineInfoList,
                             CountDownLatch latch) {
        Logger.debugTagged("H5Offline", "downloadOfflinePkg remoteInfo=" + GsonUtils.toJson(remoteInfo)
                + " activeOfflineInfoList=" + GsonUtils.toJson(activeOfflineInfoList));

        // 最后下载完的包放这里
        String downloadZipPath = PathHelper.getDownloadZipPath(remoteInfo.getH5Name() + "_" + remoteInfo.getPkgVersion());
        // 解压的包放这里
        String pkgDir = PathHelper.getInfoDir(remoteInfo);

        // The full-package callback is built first, so that a patch download can wrap it as its
        // delegate. Its completion hook releases this package's share of the latch.
        FileDownloader.Callback callback = new FullPkgCallback(remoteInfo, downloadZipPath, pkgDir, activeOfflineInfoList, () -> releaseLatch(latch));
        String url;
        // A patch is used only when the patch object exists and its URL is non-empty. For h5Name
        // "shop" and version "3", both paths are keyed "shop_3".
        if (remoteInfo.getPatch() != null && !TextUtils.isEmpty(remoteInfo.getPatch().getPatchUrl())) {
            String patchPath = PathHelper.getPatchPath(remoteInfo.getH5Name() + "_" + remoteInfo.getPkgVersion());
            callback = new DiffCallback(remoteInfo, patchPath, downloadZipPath, callback);
            // Reassigned only after FullPkgCallback has captured the original zip path. The patch
            // therefore downloads to patchPath, while DiffCallback writes the rebuilt zip to the
            // original path that FullPkgCallback later unzips.
            downloadZipPath = patchPath;
            url = remoteInfo.getPatch().getPatchUrl();
        } else {
            url = remoteInfo.getPkgUrl();
        }

        // 先下载
        downloader.download(url, downloadZipPath, callback);
    }

    private static void releaseLatch(CountDownLatch latch) {
        latch.countDown();
    }

    /**
     * The latch count equals the list size, so each package's callbacks must run the completion
     * hook exactly once for await to return. An empty list gives a count of 0 and returns an empty
     * list at once.
     */
    public List<LocalOfflineInfo> fetchAll(List<RemoteOfflineInfo> remoteShouldUpdateOfflineInfo) {
        final CountDownLatch latch = new CountDownLatch(remoteShouldUpdateOfflineInfo.size());

        // 拉到的包的本地信息放这里
        ArrayList<LocalOfflineInfo> activeOfflineInfoList = new ArrayList<>(remoteShouldUpdateOfflineInfo.size());
        // 开始拉所有应该拉的包
        for (RemoteOfflineInfo remoteInfo : remoteShouldUpdateOfflineInfo) {
            PathHelper.getInfoDir(remoteInfo);
            downloadPkg(remoteInfo, activeOfflineInfoList, latch);
        }

        // If the wait is interrupted, the list is returned as filled so far, possibly before some
        // downloads have finished.
        try {
            // 等待所有包都拉完
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 返回拉到的本地包信息
        return activeOfflineInfoList;
    }

    /**
     * 全量包拉取结果回调
     *
     */
    class FullPkgCallback implements FileDownloader.Callback {

        private final RemoteOfflineInfo remoteInfo;
        private final String downloadZipPath;
        private final String pkgDir;
        private final List<LocalOfflineInfo> activeOfflineInfoList;

        /**
         * Counts down fetchAll's latch. Each path through this callback runs it once.
         */
        private final Runnable onOneCallbackDone;

        FullPkgCallback(RemoteOfflineInfo remoteInfo, String downloadZipPath, String pkgDir, List<LocalOfflineInfo> activeOfflineInfoList, Runnable onOneCallbackDone) {
            this.remoteInfo = remoteInfo;
            this.downloadZipPath = downloadZipPath;
            this.pkgDir = pkgDir;
            this.activeOfflineInfoList = activeOfflineInfoList;
            this.onOneCallbackDone = onOneCallbackDone;
        }

        @Override
        public void onProgress(int progress) {
            // 下载进度
        }

        @Override
        public void onSuccess(String url) {
            Logger.debugTagged("H5Offline", "FullPkgCallback onSuccess() url=" + url);
            // On a successful unzip, the info is built from the remote description before the zip
            // is moved.
            if (FileUtils.unzip(downloadZipPath, pkgDir)) {
                OfflinePkg pkg;
                LocalOfflineInfo activeInfo = OfflineInfoBuilder.fromRemote(remoteInfo);
                File toFile = new File(downloadZipPath);
                // The zip is renamed to the origin path, which applyPatch later reads as the base
                // for patches. If the rename fails, the package is not added to the list, but
                // unzip success is still reported and the latch is still released.
                if (toFile.renameTo(new File(PathHelper.getOriginZipPath(remoteInfo)))) {
                    pkg = OfflinePkg.create(activeInfo);
                    // 删除url cache索引
                    Utils.deleteFile(new File(pkg.getIndexPath()));
                    // 新包, 加到活动的包列表里~
                    activeOfflineInfoList.add(activeInfo);
                    // 离线包更新成功回调
                    OfflineEventManager.getInstance().onPkgUpdated(remoteInfo);
                    Logger.debugTagged("H5Offline", "FullPkgCallback onSuccess() activeOfflineInfoList.add");
                }
                // 解压后, 离线包更新成功回调
                TrackUtils.reportUnzipSuccess(remoteInfo);
            } else {
                // onFailure already runs the completion hook, so the return skips the second call
                // below.
                onFailure(url, new Exception("unzip failed:"));
                TrackUtils.reportUnzipFailed(remoteInfo);
                return;
            }

            onOneCallbackDone.run();
        }

        @Override
        public void onFailure(String url, Throwable e) {
            // e may be null, which is why the report below substitutes an empty message.
            Logger.debugTagged("H5Offline", "FullPkgCallback onFailed() url=" + url + " e=" + e.getMessage());
            // 删除所有相关资源
            FileUtils.deleteRecursively(pkgDir);

            // 通知业务拉包失败
            OfflineEventManager.getInstance().onPkgFetchFailed(remoteInfo);

            TrackUtils.reportDownloadFailed(remoteInfo, e == null ? "" : e.getMessage());

            onOneCallbackDone.run();
        }
    }

    /**
     * 差分包回调
     *
     */
    class DiffCallback implements FileDownloader.Callback {

        /**
         * patchPath is where the patch was downloaded. targetPath is where the rebuilt full zip is
         * written for the delegate to unzip.
         */
        private final RemoteOfflineInfo remoteInfo;
        private final String patchPath;
        private final String targetPath;
        private final FileDownloader.Callback delegate;

        DiffCallback(RemoteOfflineInfo remoteInfo, String patchPath, String targetPath, FileDownloader.Callback delegate) {
            this.remoteInfo = remoteInfo;
            this.patchPath = patchPath;
            this.targetPath = targetPath;
            this.delegate = delegate;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onSuccess(String url) {
            Logger.debugTagged("H5Offline", "DiffCallback onSuccess() url=" + url);

            try {
                String fromGuid = remoteInfo.getPatch().getFromGuid();
                // The patch's base is the installed package whose name matches the patch's
                // fromGuid. Without it, the patch is treated as failed.
                OfflinePkg pkg = controller.findPkgByName(fromGuid);
                boolean success;
                if (pkg != null && pkg.getInfo() != null) {
                    // 执行bspatch
                    success = applyPatch(pkg.getInfo(), patchPath, targetPath);
                    // 差分包删除
                    new File(patchPath).delete();
                } else {
                    success = false;
                }

                // 新的离线包加到列表中
                if (success) {
                    // 离线包差分更新回调
                    OfflineEventManager.getInstance().onPatchResult(remoteInfo, true);
                    // The delegate now unzips and installs the rebuilt zip exactly as if it had
                    // been downloaded in full.
                    delegate.onSuccess(url);
                    TrackUtils.reportPatchSuccess(remoteInfo);
                } else {
                    // 离线包更新失败回调
                    OfflineEventManager.getInstance().onPatchResult(remoteInfo, false);
                    onFailure(url, new Exception("bspatch failed:"));
                    TrackUtils.reportPatchFailed(remoteInfo, "bspatch failed");
                }
            } catch (Throwable e) {
                onFailure(url, e);
                TrackUtils.reportPatchFailed(remoteInfo, e.getMessage());
            }

        }

        @Override
        public void onFailure(String url, Throwable e) {
            Logger.debugTagged("H5Offline", "DiffCallback onFailed() url=" + url);
            // Forwarding to the full-package callback deletes the package directory, notifies
            // listeners and releases the latch once.
            delegate.onFailure(url, e);
        }

        /**
         * 差分包合并
         *
         * @param localInfo 本地离线信息
         */
        private boolean applyPatch(LocalOfflineInfo localInfo, String patch, String target) throws Exception {
            // Loads the whole old origin zip and the whole patch into memory and streams the
            // patched result into target. The method returns true whenever no exception is thrown.
            File path = new File(target);
            if (!path.getParentFile().exists()) {
                path.getParentFile().mkdirs();
            }

            byte[] oldBytes = FileUtils.readBytes(PathHelper.getOriginZipPath(localInfo));
            byte[] patchBytes = FileUtils.readBytes(patch);
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(path));
                Patch.apply(oldBytes, patchBytes, out);
                // The explicit close lets flush errors propagate to the caller. closeQuietly in
                // finally covers the case where apply throws.
                out.close();
            } finally {
                FileUtils.closeQuietly(out);
            }
            return true;
        }
    }
}
