/*
 * Keeps the installed offline packages in step between the offline.info file, the in-memory list
 * localInfos and the OfflinePkg list built from it. The constructor runs three steps in order.
 * First it copies and unzips the bundled asset packages when the asset info hash has changed. Then
 * it loads offline.info into localInfos, and then it builds offlinePkgs from localInfos.
 * activateInfos and deactivateInfos edit localInfos under the instance lock, write offline.info
 * through saveInfos and rebuild offlinePkgs. syncWithRemote feeds deactivateInfos with local
 * entries whose names no longer appear in a remote list.
 */
package com.cytavel.h5offline.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.cytavel.h5offline.ContextHolder;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflineInfoBuilder;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.utils.AndroidFile;
import com.cytavel.h5offline.utils.FileUtils;
import com.cytavel.h5offline.utils.Utils;
import com.cytavel.publicbundle.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineController {

    /**
     * Absolute path of offline.info in the base directory; loadLocalInfos reads it, while
     * saveInfos and the asset release overwrite it.
     */
    private final String infoPath;
    private static final String offlineInfoFileName = "offline.info";
    /**
     * List that offline.info mirrors; offlinePkgs is always derived from it, matched to incoming
     * entries by offline name.
     */
    private List<LocalOfflineInfo> localInfos;
    /**
     * rebuild2 replaces this list rather than editing it, so a list or view obtained earlier keeps
     * its old contents.
     */
    private List<OfflinePkg> offlinePkgs;

    /**
     * Order matters: the asset release may write offline.info before loadLocalInfos reads it, and
     * rebuild2 copies localInfos, which would fail while it is still null.
     */
    public OfflineController() {
        infoPath = new File(PathHelper.getBaseDir(), offlineInfoFileName).getAbsolutePath();
        Logger.debugTagged("H5Offline", "OfflineController path=" + infoPath);
        tryReleaseAssetOfflinePackages2();
        loadLocalInfos();
        rebuild2();
    }

    /**
     * Stores the hash of the asset offline.info content from the last release in which every unzip
     * succeeded.
     */
    private static final String assetsHashSumFlagFileName = "assets.flag";

    private synchronized void tryReleaseAssetOfflinePackages2() {
        Logger.debugTagged("H5Offline", "tryReleaseAssetOfflinePackages()");
        try {
            File flagFile = new File(PathHelper.getBaseDir(), assetsHashSumFlagFileName);
            List<LocalOfflineInfo> localInfoList = new ArrayList<>();
            // Reads h5offline/offline.info from the app assets; if it is absent, the exception is
            // caught below and nothing is released.
            String originAssetInfoJson = FileUtils.readToString(ContextHolder.getContext().getAssets().open(PathHelper.rootFolderName + "/" + offlineInfoFileName), true);
            String assetsHashSumNew = Utils.getHash(originAssetInfoJson);
            if (flagFile.exists()) {
                InputStream flagInputStream = new BufferedInputStream(new FileInputStream(flagFile));
                String assetsHashSumFlag = FileUtils.readToString(flagInputStream, true);
                // An equal hash means this asset set was already released, so copying and
                // unzipping are skipped.
                if (TextUtils.equals(assetsHashSumFlag, assetsHashSumNew)) {
                    return;
                }
            }


            JSONArray jsonArray = new JSONArray(originAssetInfoJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject target = jsonArray.getJSONObject(i);
                // Entries that the builder returns as null are dropped and get no zip released.
                LocalOfflineInfo localInfo = OfflineInfoBuilder.hotUpdateFromJson(target);
                if (localInfo != null) {
                    localInfoList.add(localInfo);
                }
            }
            boolean allUnzipActionSucceed = true;
            for (LocalOfflineInfo localInfo : localInfoList) {
                // For each package, the asset zip is copied to origin.zip in the package's
                // versioned directory, unzipped there, and then its index file is processed.
                AndroidFile assetFile = AndroidFile.fromPath(PathHelper.getAssetRoot() + localInfo.getOfflineName() + ".zip");
                File zipFile = new File(PathHelper.getOriginZipPath(localInfo));
                zipFile.getParentFile().mkdirs();
                BufferedOutputStream outputToZipFileOs = new BufferedOutputStream(new FileOutputStream(zipFile));
                FileUtils.copy(assetFile.openStream(), outputToZipFileOs, true);
                // The &= keeps the result false once any unzip fails, but the loop still goes on
                // with the remaining packages.
                allUnzipActionSucceed &= FileUtils.unzip(zipFile.getAbsolutePath(), PathHelper.getInfoDir(localInfo));
                OfflinePkg pkg = OfflinePkg.create(localInfo);
                Utils.processIndexFile(new File(pkg.getIndexPath()));
            }
            // After a failed unzip neither offline.info nor the flag is written, so the hash still
            // differs and the next construction retries.
            if (!allUnzipActionSucceed) return;
            // The info file is written before the flag, so the flag is only reached after the info
            // write has been attempted.
            FileUtils.writeToFile(originAssetInfoJson, infoPath);
            FileUtils.writeToFile(assetsHashSumNew, flagFile.getAbsolutePath());
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable("H5Offline", "", e);
        }
    }

    /**
     * 从硬盘中读取 offline.info
     */
    private void loadLocalInfos() {
        // Starting from an empty list means a missing or unreadable file gives an empty list
        // instead of null; entries parsed before an exception are kept.
        localInfos = new ArrayList<>();
        File file = new File(infoPath);
        if (file.exists()) {
            try {
                String content = FileUtils.readToString(new FileInputStream(file), true);
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject target = jsonArray.getJSONObject(i);
                    LocalOfflineInfo localInfo = OfflineInfoBuilder.hotUpdateFromJson(target);
                    if (localInfo != null) {
                        localInfos.add(localInfo);
                    }
                }
            } catch (Exception e) {
                Logger.warnTaggedWithThrowable("H5Offline", "", e);
            }
        }
        Logger.debugTagged("H5Offline", "initHotUpdateOfflineInfoList() mHotUpdateOfflineInfoList=" + GsonUtils.toJson(localInfos));
    }

    /**
     * 从本地 info 列表重新构建 OfflinePkg 列表
     */
    private void rebuild2() {
        Logger.debugTagged("H5Offline", "rebuild()");
        // Iterates a copy, so the loop does not walk localInfos itself.
        ArrayList<LocalOfflineInfo> copyLocalInfos = new ArrayList<>(localInfos);
        List<OfflinePkg> newPkgs = new ArrayList<>();
        for (LocalOfflineInfo localInfo : copyLocalInfos) {
            OfflinePkg pkg = OfflinePkg.create(localInfo);
            newPkgs.add(pkg);
        }
        // The new list is built completely before it is assigned, so readers see either the old
        // list or the full new one.
        offlinePkgs = newPkgs;
        Logger.debugTagged("H5Offline", "rebuild() mOfflinePkgList=" + GsonUtils.toJson(offlinePkgs));
    }

    /**
     * 替换本地的 offlineInfo 信息到硬盘中，即替换文件 offline.info
     */
    private void saveInfos() {
        // Entries whose toJson throws are left out of the file but stay in localInfos until the
        // next load.
        JSONArray jsonArray = new JSONArray();
        for (LocalOfflineInfo localInfo : localInfos) {
            try {
                jsonArray.put(localInfo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FileUtils.writeToFile(jsonArray.toString(), infoPath);
        Logger.debugTagged("H5Offline", "saveHotUpdateInfoList() content=" + jsonArray.toString());
    }

    /**
     * Matches on getOfflineId, not on offline name, and returns the first match, or null if none
     * matches.
     */
    public OfflinePkg findPkgByName(String h5Name) {
        for (OfflinePkg offlinePkg : getOfflinePkgs()) {
            if (TextUtils.equals(offlinePkg.getInfo().getOfflineId(), h5Name)) {
                return offlinePkg;
            }
        }
        return null;
    }

    /**
     * 返回当前离线包的只读列表
     */
    public List<OfflinePkg> getOfflinePkgs() {
        // The read-only view wraps the current list; after a later rebuild2 it still shows the old
        // packages.
        return Collections.unmodifiableList(offlinePkgs);
    }

    /**
     * Example: local [a, b] against remote [a, c] removes b; c is not added here. An empty remote
     * list removes every local entry.
     */
    public void syncWithRemote(RemoteOfflineInfoHolder holder) {
        boolean found;
        List<LocalOfflineInfo> toRemoveList = new ArrayList<>();
        for (LocalOfflineInfo hotUpdateOfflineInfo : localInfos) {
            found = false;
            for (RemoteOfflineInfo offlineInfo : holder.infos) {
                if (TextUtils.equals(hotUpdateOfflineInfo.getOfflineName(), offlineInfo.getH5Name())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                toRemoveList.add(hotUpdateOfflineInfo);
            }
        }
        deactivateInfos(toRemoveList);
        Logger.debugTagged("H5Offline", "sync() deActiveIt toRemoveList=" + GsonUtils.toJson(toRemoveList));
    }

    /**
     * 使得资源在目录中生效
     *
     * @param newInfos 通过此判断 infos，将new旧资源，同步更新到 localInfos 和 offlinePkg
     */
    public void activateInfos(List<LocalOfflineInfo> newInfos) {
        // An empty list returns at once, with no save, rebuild or event.
        if (newInfos.size() <= 0) return;
        synchronized (this) {
            // Each new entry first removes the same-named old entry; the new entries are added
            // only after the loop. Two new entries with the same name would both be added.
            for (LocalOfflineInfo newInfo : newInfos) {
                //从本地列表中找出旧的
                LocalOfflineInfo fOld = null;
                for (LocalOfflineInfo localOfflineInfo : localInfos) {
                    if (TextUtils.equals(newInfo.getOfflineName(), localOfflineInfo.getOfflineName())) {
                        fOld = localOfflineInfo;
                        break;
                    }
                }
                //旧的替换掉
                if (fOld != null) {
                    localInfos.remove(fOld);
                }
            }
            //全部结束后统一添加
            localInfos.addAll(newInfos);
            // Listeners are notified only after the file is saved and offlinePkgs is rebuilt, so
            // they see the new packages.
            saveInfos();
            rebuild2();
            OfflineEventManager.getInstance().notifyInfosActivated(newInfos);
        }
    }


    /**
     * 本地是否已经有资源了
     */
    public boolean hasMatchingPkg(RemoteOfflineInfo targetInfo) {
        // All three of name, version and shasum must be equal. Example: same name and version with
        // a different shasum gives false, which makes filterDownloadable queue a download.
        for (OfflinePkg pkg : offlinePkgs) {
            LocalOfflineInfo localInfo = pkg.getInfo();
            if (TextUtils.equals(localInfo.getOfflineName(), targetInfo.getH5Name())
                    && TextUtils.equals(localInfo.getOfflineVersion(), targetInfo.getPkgVersion())
                    && TextUtils.equals(localInfo.getShasum(), targetInfo.getPkgShasum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matching is by offline name only; names that are not present are ignored. A non-empty list
     * always leads to a save and a rebuild, even when nothing was removed.
     */
    public void deactivateInfos(List<LocalOfflineInfo> toRemoveList) {
        if (toRemoveList.size() <= 0) return;
        synchronized (this) {
            LocalOfflineInfo fTarget;
            for (LocalOfflineInfo infoToRemove : toRemoveList) {
                //从本地列表中找出对应的bean
                fTarget = null;
                for (LocalOfflineInfo localOfflineInfo : localInfos) {
                    if (TextUtils.equals(infoToRemove.getOfflineName(), localOfflineInfo.getOfflineName())) {
                        fTarget = localOfflineInfo;
                        break;
                    }
                }
                //存在就删除
                if (fTarget != null) {
                    localInfos.remove(fTarget);
                    Logger.debugTagged("H5Offline", "deActiveIt() remove target=" + GsonUtils.toJson(fTarget));
                }
            }
            saveInfos();
            rebuild2();
        }
    }
}
