/*
 * Finds resource APKs and package directories that the application's previous Resources has loaded
 * but a given AssetManager lacks, and passes them to BundleResourcesHelper to be added to that
 * AssetManager. Each of the two fix methods builds its list once under the class lock and caches
 * it in a static field, even when building fails partway. Later calls reuse the cached list and
 * only repeat the add step. listAssetPaths and the reflective getAssignedPackageIdentifiers calls
 * provide the lists being compared. Model and SDK flags set when the class loads gate the
 * directory fix.
 */
package com.alipay.mobile.quinox.compat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.resources.BundleResourcesHelper;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class WebViewCompat {
    private static boolean isOnePlusA3000 = "ONEPLUS A3000".equals(Build.MODEL);
    public static boolean isOppoLegacyDevice;
    public static boolean isC106Device;
    public static boolean isOppoR9LegacyDevice;
    public static boolean isG8Device;
    public static boolean isHtcDevice;

    static {
        // Each flag needs an exact model match (or, for HTC, a brand match) and exactly one SDK
        // level: LOLLIPOP_MR1 is API 22 and O is API 26. The same models on any other release
        // leave the flag false.
        Set<String> oppo = new HashSet<String>();
        oppo.addAll(Arrays.asList("OPPO A53m", "OPPO A53", "R7Plusm", "OPPO R7sm", "OPPO A33", "OPPO A33m",
                "OPPO A33t", "OPPO R7sPlus", "A51", "A51kc", "OPPO A30", "OPPO A53t"));
        isOppoLegacyDevice = oppo.contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        // This flag compares the release string "6.0.1" instead of an API level, so other 6.0.x
        // releases do not match.
        isC106Device =  "C106-9".equals(Build.MODEL) && "6.0.1".equals(Build.VERSION.RELEASE);
        Set<String> oppoR9 = new HashSet<String>();
        oppoR9.addAll(Arrays.asList("OPPO R9 Plusm A", "OPPO R9m", "OPPO R7s", "OPPO R9tm", "OPPO R9t",
                "OPPO A59m", "OPPO A37m", "OPPO R9km", "OPPO R9 Plustm A", "OPPO A37t", "OPPO R7",
                "OPPO R9 Plust A"));
        isOppoR9LegacyDevice = oppoR9.contains(Build.MODEL) && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1;
        isG8Device = ("G8142".equals(Build.MODEL) || "G8441".equals(Build.MODEL) || "G8342".equals(Build.MODEL)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
        // The brand comparison ignores case; the two model names also match devices that report a
        // different brand.
        isHtcDevice = ("htc".equalsIgnoreCase(Build.BRAND) || "HTC U-3w".equals(Build.MODEL) || "HTC U11".equals(Build.MODEL)) && Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
    }

    /**
     * A null value means the list has not been computed yet. Once assigned, these caches are never
     * reset, so each scan runs at most once per process.
     */
    private static Set<String> chromeSourceDirs = null;
    private static LinkedHashSet<Pair<String, Boolean>> conflictingResPackages = null;
    /**
     * Holds the asset paths of the AssetManager from the first fixResourcesCommon2 call that gets
     * past the preference check; it stays null until then.
     */
    private static LinkedHashSet<String> assetPaths = null;

    public static LinkedHashSet<String> getAssetPaths() {
        return assetPaths;
    }

    /**
     * Lists the APK paths loaded into am, in load order, through hidden APIs reached by
     * reflection. Below Android P it probes getCookieName with cookies 1, 2, 3... until it gets an
     * empty name or an exception. From P on it reads getAssetPath from each getApkAssets entry. On
     * failure it returns what it has collected so far, so the result is never null but may be
     * partial.
     */
    public static LinkedHashSet<String> listAssetPaths(AssetManager am) {
        LinkedHashSet<String> result = new LinkedHashSet<>();
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                int cookie = 1;
                while (true) {
                    String path = (String) ReflectUtil.invokeMethod(am, "getCookieName"
                            , new Class[] {int.class}, new Object[] {cookie++});
                    if (TextUtils.isEmpty(path)) {
                        break;
                    }
                    result.add(path);
                }
            } else {
                Object[] objs = (Object[]) ReflectUtil.invokeMethod(am, "getApkAssets");
                if (objs != null && objs.length > 0) {
                    for (Object o : objs) {
                        if (o != null) {
                            String path = (String)ReflectUtil.invokeMethod(o, "getAssetPath");
                            result.add(path);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // running past the last cookie ends the enumeration normally
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || !(t.getCause() instanceof IndexOutOfBoundsException)) {
                Log.w("WebViewCompat", t);
            }
        }
        return result;
    }

    /**
     * Returns true only on Android M or later, and only when some value in pkgs equals
     * "com.le.android.webview".
     */
    private static boolean hasConflictingWebView(SparseArray<String> pkgs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int size = pkgs.size();
            if (size > 0) {
                HashSet<String> result = new HashSet<String>(size);
                for (int i = 0; i < size; ++i) {
                    result.add(pkgs.valueAt(i));
                }
                return result.contains("com.le.android.webview");
            }
        }
        return false;
    }

    /**
     * Adds to assetMgr the resource APKs that the old Resources holds and assetMgr lacks, skipping
     * the app's own files and conflicting packages. It returns false without scanning unless the
     * default preference quinox_fix_resource_common is true. It also returns false when the cached
     * list is empty; otherwise it returns the result of doAddResPackages.
     */
    public static boolean fixResourcesCommon2(LauncherApplication application, String dir, AssetManager assetMgr, Method method) {
        if (!SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application)
                .getBoolean("quinox_fix_resource_common", false)) {
            Log.i("WebViewCompat", "config say we can't do fixResourcesCommon()");
            return false;
        }
        Log.i("WebViewCompat", "start do fixResourcesCommon()");
        if (null == conflictingResPackages) {
            synchronized (WebViewCompat.class) {
                if (null == conflictingResPackages) {
                    LinkedHashSet<Pair<String, Boolean>> result = new LinkedHashSet<>();
                    try {
                        Resources oldRes = LauncherApplication.getInstance().getOldResources();
                        AssetManager am0 = oldRes.getAssets();
                        assetPaths = listAssetPaths(assetMgr);
                        LinkedHashSet<String> newOtherPaths = listAssetPaths(am0);
                        // What remains are the paths the old Resources has and assetMgr lacks. For
                        // example, {base.apk, webview.apk} minus {base.apk} leaves {webview.apk}.
                        newOtherPaths.removeAll(assetPaths);
                        String dataDir = application.getApplicationInfo().dataDir;
                        for (String source : newOtherPaths) {
                            // A path is skipped as one of the app's own files if it lies under the
                            // app's data directory or contains a separator followed by the package
                            // name.
                            if (source.startsWith(dataDir)
                                    || source.contains(File.separator + application.getPackageName())) {
                                continue;
                            }
                            // The map goes from package id to name. Files with no packages are
                            // skipped, and so are files whose id-127 entry carries this app's
                            // package name.
                            SparseArray<String> resPkgs = BundleResHelper.readPackageFromArsc(source);
                            if (resPkgs != null && resPkgs.size() > 0
                                    && !TextUtils.equals(resPkgs.get(127), application.getPackageName())) {
                                boolean isSharedLibrary = false;
                                boolean conflict = false;
                                // The checks run in order: an id-127 entry marks the file as
                                // shared, and an id-0 entry marks it as not shared. In both of
                                // those cases the per-package scan is skipped, so conflict stays
                                // false.
                                if (resPkgs.indexOfKey(127) >= 0) {
                                    isSharedLibrary = true;
                                } else if (resPkgs.indexOfKey(0) >= 0) {
                                    isSharedLibrary = false;
                                } else {
                                    for (int i = 0; i < resPkgs.size(); ++i) {
                                        int pkgId = resPkgs.keyAt(i);
                                        String pkgName = resPkgs.get(pkgId);
                                        // Builds the first id of type 1 in the package, following
                                        // the package<<24 | type<<16 | entry layout; pkgId 30
                                        // gives 0x1E010000. If the old Resources names another
                                        // package for that id, or cannot resolve it (leaving
                                        // null), the file counts as a shared library.
                                        int resId = (pkgId << 24) | 0x00010000;
                                        String resPkgName = null;
                                        try {
                                            resPkgName = oldRes.getResourcePackageName(resId);
                                        } catch (Throwable t) {
                                            if (t instanceof Resources.NotFoundException) {
                                                Log.i("WebViewCompat", "pkgId:" + pkgId + " name not found, it's a shared library");
                                            } else {
                                                Log.w("WebViewCompat", "getResourcePackageName failed", t);
                                            }
                                        }
                                        if (!TextUtils.equals(resPkgName, pkgName)) {
                                            // This flag is never reset inside the loop, so once
                                            // any package sets it, later packages in the same file
                                            // cannot mark a conflict.
                                            isSharedLibrary = true;
                                        }

                                        // a non-shared package whose id lies in 27..126 conflicts
                                        if (!isSharedLibrary && pkgId >= 27 && pkgId <= 126) {
                                            conflict = true;
                                        }
                                    }
                                }
                                if (!conflict) {
                                    Log.i("WebViewCompat", "join other resources pkg, path:" + source + " isSharedLibrary:" + isSharedLibrary + " pkgs:" + resPkgs);
                                    result.add(new Pair<String, Boolean>(source, isSharedLibrary));
                                } else {
                                    Log.w("WebViewCompat", "found conflict res pkg, path:" + source + " isSharedLibrary:" + isSharedLibrary + " pkgs:" + resPkgs);
                                    // A conflicting file is never added. After
                                    // conflict_res_reported has been stored, it is reported again
                                    // only on launches where UpgradeHelper reports an upgrade
                                    // state other than NONE.
                                    SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(application);
                                    boolean reported = sp.getBoolean("conflict_res_reported", false);
                                    if (reported && UpgradeHelper.UpgradeEnum.NONE == UpgradeHelper.getInstance(application).getUpgrade()) {
                                        continue;
                                    }
                                    if (!reported) {
                                        sp.edit().putBoolean("conflict_res_reported", true).apply();
                                    }
                                    MonitorLogger.exception("conflictResPkg", null, "source=" + source + ", pkgs=" + resPkgs);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        TraceLogger.w("WebViewCompat", t);
                    } finally {
                        // Assigned in finally, so a failure partway through still caches the
                        // entries collected so far, and the scan is not retried.
                        conflictingResPackages = result;
                    }
                }
            }
        }
        return (conflictingResPackages.size() > 0) ? BundleResourcesHelper.doAddResPackages(dir, assetMgr, method, conflictingResPackages) : false;
    }

    /**
     * Adds to assetMgr the source directories of packages whose ids the old AssetManager has
     * assigned and assetMgr has not. This happens only on the flagged OnePlus and OPPO devices, or
     * when the leftover packages include com.le.android.webview. There is no preference gate.
     * Returns false when nothing was found; otherwise returns the result of doAddChromeSourceDirs.
     */
    public static boolean fixChromeSourceDirs(LauncherApplication application, String dir, AssetManager assetMgr, Method method) {
        if (null == chromeSourceDirs) {
            synchronized (WebViewCompat.class) {
                if (null == chromeSourceDirs) {
                    Set<String> chromeDirs = new LinkedHashSet<String>();
                    PackageManager pkgMgr = application.getPackageManager();
                    Resources oldRes = application.getOldResources();
                    AssetManager am = oldRes.getAssets();
                    try {
                        SparseArray<String> pkgNames0 = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, am, "getAssignedPackageIdentifiers", null, null);
                        if (pkgNames0 != null && pkgNames0.size() > 0) {
                            SparseArray<String> pkgNames1 = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, assetMgr, "getAssignedPackageIdentifiers", null, null);
                            for (int i = 0, size = pkgNames1.size(); i < size; ++i) {
                                // Entries are removed by id, not by name. If the old manager has
                                // {1, 2, 127} and the new one has {1, 127}, only the entry under
                                // id 2 remains.
                                pkgNames0.remove(pkgNames1.keyAt(i));
                            }
                            TraceLogger.w("WebViewCompat", "getAssignedPackageIdentifiers=> " + pkgNames0.toString());
                            int size = pkgNames0.size();
                            if (size > 0 && (isOnePlusA3000 || isOppoLegacyDevice || hasConflictingWebView(pkgNames0))) {
                                for (int i = 0; i < size; ++i) {
                                    String packageName = pkgNames0.valueAt(i);
                                    String chromeDir = BundleResourcesHelper.getChromeSourceDir(pkgMgr, packageName);
                                    TraceLogger.d("WebViewCompat", "Get chrome dir: packageName=" + packageName + ", chromeDir=" + chromeDir);
                                    if (!TextUtils.isEmpty(chromeDir)) {
                                        chromeDirs.add(chromeDir);
                                    }
                                }
                            }
                        }
                    } catch (Throwable t) {
                        TraceLogger.w("WebViewCompat", t);
                    } finally {
                        // Copied in finally, so an exception caches whatever directories were
                        // collected, possibly none, and the lookup is never repeated.
                        chromeSourceDirs = new LinkedHashSet<String>(chromeDirs);
                    }
                }
            }
        }
        return (chromeSourceDirs.size() > 0) ? BundleResourcesHelper.doAddChromeSourceDirs(dir, assetMgr, method, chromeSourceDirs) : false;
    }
}
