/*
 * Builds the filesystem paths and asset URLs the offline module uses, caching most directory
 * strings in static fields on first use. The base directory is filesDir/h5offline/ followed by a
 * subfolder from Utils.getDirName and a trailing slash. Each package version lives in base +
 * name/shasum, with origin.zip inside it. The first call needs ContextHolder to hold a context.
 */
package com.cytavel.h5offline.core;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.h5offline.ContextHolder;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.utils.Utils;

public class PathHelper {
    public static final String rootFolderName = "h5offline";
    private static String baseDir;

    public static String getRootDir() {
        // Not cached, and unlike getBaseDir it has no trailing slash.
        return String.format("%s/%s", ContextHolder.getContext().getFilesDir().getAbsolutePath(), PathHelper.rootFolderName);
    }

    public static String getInfoDir(LocalOfflineInfo localOfflineInfo) {
        return getVersionDir(localOfflineInfo.getOfflineName(), localOfflineInfo.getShasum());
    }

    public static String getInfoDir(RemoteOfflineInfo remoteOfflineInfo) {
        return getVersionDir(remoteOfflineInfo.getH5Name(), remoteOfflineInfo.getPkgShasum());
    }

    private static String getVersionDir(String name, String version) {
        // No separator is added because getBaseDir ends with "/"; callers pass the shasum as the
        // version, so each distinct shasum gets its own directory.
        return PathHelper.getBaseDir() + String.format("%s/%s", name, version);
    }

    public static String getBaseDir() {
        // Computed once; later calls return the cached string even if the context changes.
        if (TextUtils.isEmpty(PathHelper.baseDir)) {
            Context context = ContextHolder.getContext();
            PathHelper.baseDir = String.format("%s/%s/%s/", context.getFilesDir().getAbsolutePath(), PathHelper.rootFolderName, Utils.getDirName(context));
        }
        return PathHelper.baseDir;
    }

    public static String getOriginZipPath(LocalOfflineInfo localOfflineInfo) {
        return getInfoDir(localOfflineInfo) + "/origin.zip";
    }

    public static String getOriginZipPath(RemoteOfflineInfo remoteOfflineInfo) {
        return getInfoDir(remoteOfflineInfo) + "/origin.zip";
    }

    private static String downloadDir;

    public static String getDownloadZipPath(String name) {
        if (TextUtils.isEmpty(PathHelper.downloadDir)) {
            PathHelper.downloadDir = String.format("%s/%s/", PathHelper.getBaseDir(), "download");
        }
        return PathHelper.downloadDir + name + ".zip";
    }

    private static final String assetBaseUrl = "file:///android_asset/" + PathHelper.rootFolderName + "/";

    public static String getAssetPath(String name) {
        return assetBaseUrl + name;
    }

    public static String getAssetRoot() {
        return assetBaseUrl;
    }

    private static String patchDir;

    public static String getPatchPath(String name) {
        if (TextUtils.isEmpty(PathHelper.patchDir)) {
            PathHelper.patchDir = String.format("%s/%s/", PathHelper.getBaseDir(), "patch");
        }
        return PathHelper.patchDir + name + ".patch";
    }

    private static String preRequestDir;

    /**
     * Only returns the directory path string; no directory is created here.
     */
    public static String getPreRequestDir() {
        if (TextUtils.isEmpty(PathHelper.preRequestDir)) {
            PathHelper.preRequestDir = String.format("%s/%s/", PathHelper.getBaseDir(), "pre_request");
        }
        return preRequestDir;
    }
}
