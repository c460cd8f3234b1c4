package com.hello.petplayer.utils;

import android.os.Environment;
import android.os.StatFs;

import com.hello.petplayer.LogUtils;

/**
 * 缓存空间工具。
 */
public class PetCacheUtils {

    /**
     * 外部存储（缓存所在分区）剩余空间，单位 MB；读取失败时返回空串。
     */
    public static String getAvailableSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long availableMb = statFs.getAvailableBytes() / (1024 * 1024);
            return String.valueOf(availableMb);
        } catch (Exception e) {
            LogUtils.warn("获取剩余空间失败--" + e.getMessage());
            return "";
        }
    }
}
