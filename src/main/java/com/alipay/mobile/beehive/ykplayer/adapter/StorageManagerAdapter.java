/*
 * Builds File handles for the docs, image and videos subfolders of the application's internal
 * cache directory. The application context is resolved through the launcher agent on each call.
 */
package com.alipay.mobile.beehive.ykplayer.adapter;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

/**
 * 缓存目录适配器
 *
 */

public class StorageManagerAdapter {
    public static File getDocumentsCacheDir() {
        // Only the path is composed here and no directory is created, so callers must create it
        // before writing.
        String path = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir().getPath() + "/docs";
        return new File(path);
    }

    public static File getImagesCacheDir() {
        String path = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir().getPath() + "/image";
        return new File(path);
    }

    public static File getVideosCacheDir() {
        String path = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir().getPath() + "/videos";
        return new File(path);
    }
}
