// Stand-in for the mPaaS Quinox framework's resource joiner (not served): adds APK paths to an asset
// manager with the add-path method the caller hands over (the shared-library flag is not told
// apart); true when at least one path was added.
package com.alipay.mobile.quinox.resources;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Pair;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;
import java.util.Set;

public class BundleResourcesHelper {
    public static boolean doAddResPackages(String dir, AssetManager assetMgr, Method method,
                                           Set<Pair<String, Boolean>> packages) {
        boolean added = false;
        for (Pair<String, Boolean> pkg : packages) {
            added |= addPath(assetMgr, method, pkg.first);
        }
        return added;
    }

    public static boolean doAddChromeSourceDirs(String dir, AssetManager assetMgr, Method method, Set<String> sourceDirs) {
        boolean added = false;
        for (String sourceDir : sourceDirs) {
            added |= addPath(assetMgr, method, sourceDir);
        }
        return added;
    }

    /** The installed APK of the package; null when it isn't installed. */
    public static String getChromeSourceDir(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean addPath(AssetManager assetMgr, Method method, String path) {
        try {
            method.setAccessible(true);
            Object cookie = method.invoke(assetMgr, path);
            return !(cookie instanceof Integer) || (Integer) cookie != 0;
        } catch (Throwable t) {
            TraceLogger.w("BundleResourcesHelper", "can't add " + path, t);
            return false;
        }
    }
}
