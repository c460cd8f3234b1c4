/*
 * Creates LocalOfflineInfo objects of two kinds: packages bundled in the app's assets and packages
 * placed on disk by a hot update. Server info always turns into a hot-update entry, while JSON
 * turns into either kind depending on which method is called. JSON parse failures give null rather
 * than an exception, so callers must check for null.
 */
package com.cytavel.h5offline.core.vo;

import android.text.TextUtils;

import com.cytavel.h5offline.core.PathHelper;
import com.cytavel.publicbundle.logger.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地离线包信息，分2类
 * 1.内置
 * 2.热更新
 */
public class OfflineInfoBuilder{
    public static LocalOfflineInfo fromRemote(RemoteOfflineInfo info){
        return HotUpdateOfflineInfo.fromRemote(info);
    }
    /**
     * Plain fromJson yields a bundled (asset) entry; hotUpdateFromJson is the one for hot-update
     * entries.
     */
    public static LocalOfflineInfo fromJson(JSONObject jsonObject){
        return InternalOfflineInfo.fromJson(jsonObject);
    }
    public static LocalOfflineInfo hotUpdateFromJson(JSONObject jsonObject){
        return HotUpdateOfflineInfo.fromJson(jsonObject);
    }

    /**
     * 内置的离线包信息对象
     */
    public static class InternalOfflineInfo extends LocalOfflineInfo{
        static InternalOfflineInfo fromJson(JSONObject jsonObject) {
            try{
                InternalOfflineInfo info = new InternalOfflineInfo();
                fillFromJson(info,jsonObject);
                return info;
            }catch(JSONException e){
                Logger.warnTaggedWithThrowable("H5Offline","",e);
                return null;
            }

        }

        @Override
        public String getLocalPath() {
            // Resolves the path from the package name alone through PathHelper, with no existence
            // check.
            return PathHelper.getAssetPath(offlineName);
        }

    }

    /**
     * 热更新的离线包信息
     */
    public static class HotUpdateOfflineInfo extends LocalOfflineInfo{
        /**
         * Stays null until the directory is found on disk; once set it is returned without
         * checking the disk again.
         */
        private String cachedPath;

        /**
         * Copies guid as id, h5Name as name, pkgVersion as version and pkgShasum as shasum; the
         * URL, the latest flag and the patch are not kept.
         */
        static HotUpdateOfflineInfo fromRemote(RemoteOfflineInfo remoteOfflineInfo) {
            HotUpdateOfflineInfo info = new HotUpdateOfflineInfo();
            info.offlineId = remoteOfflineInfo.getGuid();
            info.offlineName = remoteOfflineInfo.getH5Name();
            info.offlineVersion = remoteOfflineInfo.getPkgVersion();
            info.shasum = remoteOfflineInfo.getPkgShasum();
            return info;
        }
        static HotUpdateOfflineInfo fromJson(JSONObject jsonObject)  {
            try{
                HotUpdateOfflineInfo info = new HotUpdateOfflineInfo();
                fillFromJson(info,jsonObject);
                return info;
            }catch(JSONException e){
                e.printStackTrace();
                return null;
            }
        }
        /**
         * 目录存在时才缓存并返回路径
         */
        @Override
        public String getLocalPath() {
            // A miss leaves cachedPath empty and returns null, so the next call looks at the disk
            // again and picks up a directory created later.
            if(TextUtils.isEmpty(cachedPath)){
                String path = PathHelper.getInfoDir(this);
                if(new File(path).exists()){
                    cachedPath = path;
                }
            }
            return cachedPath;
        }
    }
}
