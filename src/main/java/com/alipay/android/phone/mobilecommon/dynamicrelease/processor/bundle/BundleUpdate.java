/*
 * Static reflective wrappers over com.alipay.mobile.quinox.bundle.BundleUpdate. Each getter calls
 * the same-named method with the context and returns its Set, or null when the class lookup or
 * call fails or the result is not a Set. getUpdateBundles builds on getUpdateBundleKeys to map
 * bundle names to versions.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;

import com.alipay.mobile.quinox.bundle.tools.BundleHelper;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class BundleUpdate {

    // Returns null, never an empty set, on any failure, so callers must null-check; the cast does
    // not check element types.
    public static Set<String> getReusableBundleKeys(Context context) {
        Set<String> reusableBundleKeys = null;
        try {
            Class clazz = Class.forName("com.alipay.mobile.quinox.bundle.BundleUpdate");
            Object resoult = ReflectUtil.invokeMethod(clazz, "getReusableBundleKeys", new Class[] { Context.class },
                    new Object[] { context });
            if (resoult != null && resoult instanceof Set) {
                reusableBundleKeys = (Set<String>) resoult;
            } else {
                TraceLogger.w("DynamicRelease", "BundleUpdate.getReusableBundleKeys()=" + resoult);
            }
        } catch (Throwable t) {
            TraceLogger.e("DynamicRelease", t);
        }
        return reusableBundleKeys;
    }

    // Same pattern as getReusableBundleKeys, for the update keys that getUpdateBundles parses.
    public static Set<String> getUpdateBundleKeys(Context context) {
        Set<String> updateBundleKeys = null;
        try {
            Class clazz = Class.forName("com.alipay.mobile.quinox.bundle.BundleUpdate");
            Object resoult = ReflectUtil.invokeMethod(clazz, "getUpdateBundleKeys", new Class[] { Context.class },
                    new Object[] { context });
            if (resoult != null && resoult instanceof Set) {
                updateBundleKeys = (Set<String>) resoult;
            } else {
                TraceLogger.w("DynamicRelease", "BundleUpdate.getUpdateBundleKeys()=" + resoult);
            }
        } catch (Throwable t) {
            TraceLogger.e("DynamicRelease", t);
        }
        return updateBundleKeys;
    }

    // Same pattern: returns the names Set, or null on failure or a non-Set result.
    public static Set<String> getUpdateBundleNames(Context context) {
        Set<String> updateBundleNames = null;
        try {
            Class clazz = Class.forName("com.alipay.mobile.quinox.bundle.BundleUpdate");
            Object resoult = ReflectUtil.invokeMethod(clazz, "getUpdateBundleNames", new Class[] { Context.class },
                    new Object[] { context });
            if (resoult != null && resoult instanceof Set) {
                updateBundleNames = (Set<String>) resoult;
            } else {
                TraceLogger.w("DynamicRelease", "BundleUpdate.getUpdateBundleNames()=" + resoult);
            }
        } catch (Throwable t) {
            TraceLogger.e("DynamicRelease", t);
        }
        return updateBundleNames;
    }

    // Always returns a map, which is empty when the keys are null, empty or unparsable.
    // BundleHelper splits each key into name and version, and keys where either part is null are
    // skipped. If two keys give the same name, the one iterated later overwrites the earlier
    // version.
    public static Map<String, String> getUpdateBundles(Context context) {
        Map<String, String> updateBundles = new HashMap<String, String>();
        Set<String> updateBundleKeys = getUpdateBundleKeys(context);
        if (updateBundleKeys != null && !updateBundleKeys.isEmpty()) {
            for (String bundleKey : updateBundleKeys) {
                String name = BundleHelper.keyToName(bundleKey);
                String version = BundleHelper.keyToVersion(bundleKey);
                if (name != null && version != null) {
                    updateBundles.put(name, version);
                }
            }
        }
        return updateBundles;
    }
}
