/*
 * Sets up the H5 offline-package module and exposes its shared state through static getters. In
 * the main process, init stores the context and the config, creates a three-thread executor, adds
 * the global event listener and builds an OkHttp client with a disk cache. It can then queue
 * stale-cache cleanup on that executor. The debug listener and the initialized flag are set in
 * every process, and OfflineRequestInterceptor checks isInitialized before doing any work.
 */
package com.cytavel.h5offline;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.h5offline.core.OfflineManager;
import com.cytavel.h5offline.core.PathHelper;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.h5offline.track.GlobalOfflineEventListener;
import com.cytavel.h5offline.utils.FileUtils;
import com.cytavel.h5offline.utils.OfflineLog;
import com.cytavel.h5offline.utils.Utils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * H5移动端离线资源包
 *
 */
public class HBOffline {

    public static final String VERSION = "1.0.0";
    private static ExecutorService executor;
    private static boolean initialized;
    private static OkHttpClient httpClient;
    private static OfflineConfig config;

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 初始化
     */
    public static void init(Context context, OfflineConfig offlineConfig) {
        // Only the main process creates the context holder, config, executor and HTTP client.
        // Other processes reach only the debug step and the initialized flag below.
        if ((Utils.isMainProcess(context))) {
            ContextHolder.init(context);
            config = offlineConfig;
            executor = Executors.newFixedThreadPool(3);
            OfflineEventManager.getInstance().addListener(new GlobalOfflineEventListener(), true);
            File cacheDir = context.getCacheDir();
            if (cacheDir == null) {
                // Falls back to external cache storage when the internal cache directory is
                // unavailable.
                cacheDir = context.getExternalCacheDir();
            }
            //注入OKClient
            Cache cache = new Cache(new File(cacheDir, "hbofflinecache"), offlineConfig.cacheSize);
            OkHttpClient.Builder builder;
            if (offlineConfig.httpClient != null) {
                // newBuilder keeps the caller's client settings, and only the cache is then
                // replaced when the client is built.
                builder = offlineConfig.httpClient.newBuilder();
            } else {
                builder = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS);
            }
            httpClient = builder.cache(cache).build();
            if (!offlineConfig.skipCleanup) {
                // Cleanup runs on the executor, so init returns without waiting for files to be
                // deleted.
                executor.execute(() -> initCacheAndClean());
            }
        }
        if (offlineConfig.debug) {
            OfflineLog.enabled = true;
            OfflineEventManager.getInstance().addListener(new DebugOfflineEventListener(), true);
        }
        initialized = true;
    }

    public static OfflineConfig getConfig() {
        return config;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * 清理缓存
     */
    public static void clearStaleCache() {
        //清理历史版本的缓存文件（跟根目录结构设计绑定）
        String curVersion = Utils.getCurrentVersion(ContextHolder.getContext());
        String rootPath = PathHelper.getRootDir();
        File dir = new File(rootPath);
        File[] files = dir.listFiles();
        // listFiles returns null when the root is missing or is not a directory, and in that case
        // nothing is deleted.
        if (files != null) {
            for (File f : files) {
                // TextUtils.equals accepts null, and each entry whose name differs from the
                // current version is deleted. For example, with entries a and b and current
                // version b, only a is removed. A null version removes every entry.
                if (!TextUtils.equals(curVersion, f.getName())) {
                    FileUtils.deleteRecursively(f.getAbsolutePath());
                }
            }
        }
    }

    private static void initCacheAndClean() {
        // Obtains the OfflineManager instance before cleaning up. A Throwable from either step is
        // only printed, so the background task ends without propagating it.
        try {
            OfflineManager.getInstance();
            clearStaleCache();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
