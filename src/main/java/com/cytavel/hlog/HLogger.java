/*
 * Holds the shared root directory for log pools and a lazily filled map of pools by id, so each id
 * gets one HLogPool per process. init must run before any pool is first requested, because each
 * pool fixes its directory from the root when it is constructed.
 */
package com.cytavel.hlog;

import android.content.Context;
import android.util.Log;

import com.cytavel.bifrost.services.BiFrostServiceManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HLogger {
    public static final String LOG_TAG = "hlog";
    private static final String DIR_NAME = "hlog";

    private static String rootDir = null;
    private static HashMap<String, HLogPool> pools = new HashMap<>();

    public static HLogPool getPool(String poolId) {
        // Checked again under the class lock so that two callers racing on a new id still put only
        // one pool into the map.
        if (!pools.containsKey(poolId)) {
            synchronized (HLogger.class) {
                if (!pools.containsKey(poolId)) {
                    pools.put(poolId, new HLogPool(poolId));
                }
            }
        }

        return pools.get(poolId);
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static void init(Context context) {
        initRootDir(context);
    }

    public static void reportToPaaS(String messageId, Map<String, String> data) {
        BiFrostServiceManager.getBiFrostService().logTomPaaS(messageId, data);
    }

    public static HLogPool getStdPool() {
        return HLogger.getPool("std");
    }

    /**
     * Prefers the app's external files directory named hlog and falls back to an hlog folder in
     * the cache directory; if neither can be prepared, the root is null.
     */
    private static void initRootDir(Context context) {
        boolean result = false;

        File externalFilesDir = context.getExternalFilesDir(DIR_NAME);

        if (externalFilesDir != null) {
            result = prepareDir(externalFilesDir.getAbsolutePath());
        }

        if (!result) {
            result = prepareDir(new File(context.getCacheDir(), DIR_NAME).getAbsolutePath());
        }

        if (!result) {
            rootDir = null;
        }

        Log.d(LOG_TAG, "hlog root dir = " + rootDir);
    }

    /**
     * Sets rootDir as a side effect on success, which is how initRootDir gets its result.
     */
    private static boolean prepareDir(String dir) {
        boolean result = false;

        if (dir != null && !dir.isEmpty()) {
            File dirFile = new File(dir);

            if (dirFile.exists() || dirFile.mkdirs()) {
                rootDir = dir;
                result = true;
            } else {
                Log.d(LOG_TAG, "Failed to create the working directory. path = " + dir);
            }
        }

        return result;
    }
}
