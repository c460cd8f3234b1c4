/*
 * Works out once, during class initialization, which VM kind hot patching should target: Dalvik,
 * ART, AOC or Lemur, or ALL when unsupported. It decides from the SDK level, the VM version
 * property and YunOS system properties. The result is fixed in a static field that
 * getAndroidVmType and isSupport read afterwards.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.os.Build;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.AndroidVmType;

import java.lang.reflect.Method;

/**
 * 此工具类用于热修复，用于区分 SDK（8-20 为一套方案，21-25 为一套方案）及运行时版本（Dalvik、ART、Lemur、AOC）。
 * <p>
 * 在进行 Patch 处理前，先通过 {@link #isSupport()} 判断当前环境是否支持 Patch。
 */
public class Compat {
    private static final String TAG = "Compat";
    /**
     * This initializer is placed before the static block so that it runs first. If it ran after
     * the block, it would overwrite the detected type with ALL.
     */
    private static AndroidVmType sAndroidVmType = AndroidVmType.ALL;

    static {
        // 判断当前 Android 系统版本及运行时是否支持
        if (checkSupportSDKVersion() && checkRuntimeSupport()) {
            Log.i(TAG, "AndFix.Compat: checkSupportSDKVersion() && checkRuntimeSupport()=true");
        } else {
            // The runtime check runs only when the SDK check passes. Any SDK failure leaves the
            // type at ALL, even if the SDK check already assigned a value.
            sAndroidVmType = AndroidVmType.ALL;
        }

        Log.i(TAG, "AndFix.Compat: sAndroidVmType=" + sAndroidVmType);
    }

    /**
     * Always returns true. On YunOS it overrides the type set by the SDK check with AOC when an
     * ART library is configured, and with Lemur otherwise.
     */
    private static boolean checkRuntimeSupport() {
        if (isYunOS()) {
            if (isAOC()) {
                sAndroidVmType = AndroidVmType.AOC;
            } else {
                sAndroidVmType = AndroidVmType.Lemur;
            }
            return true;
        }
        return true;
    }

    /**
     * SDK 8 to 20 becomes Dalvik unless the VM version starts with "2", and SDK 21 to 25 becomes
     * ART. Anything else returns false. For example, SDK 19 with VM version "1.6.0" gives Dalvik,
     * SDK 23 gives ART, and SDK 28 gives false, which leaves ALL.
     */
    private static boolean checkSupportSDKVersion() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 8) {
            if (sdkVersion >= 8 && sdkVersion < 21) {
                String vmVseriton = System.getProperty("java.vm.version");
                if (vmVseriton.startsWith("2")) {
                    return false;
                } else {
                    sAndroidVmType = AndroidVmType.Dalvik;
                }
            } else if (sdkVersion <= 25) {
                sAndroidVmType = AndroidVmType.ART;
            } else {
                // 不支持大于25的版本
                return false;
            }
            return true;
        }
        // SDK 8 以下不支持
        return false;
    }

    public static AndroidVmType getAndroidVmType() {
        return sAndroidVmType;
    }

    /**
     * Returns true when either persist.sys.dalvik.vm.lib or persist.sys.dalvik.vm.lib.2 equals
     * "libart.so". Any reflection failure yields false.
     */
    public static boolean isAOC() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            String value = (String) method.invoke(cls,
                "persist.sys.dalvik.vm.lib");
            Log.d(TAG, "runtimeLib is " + value);
            if (value != null && "libart.so".equals(value)) {
                return true;
            } else {
                value = (String) method.invoke(cls,
                    "persist.sys.dalvik.vm.lib.2");
                Log.d(TAG, "runtimeLib2 is " + value);
                if (value != null && "libart.so".equals(value)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Returns true only when the stored type's enum value is greater than that of ALL, so the ALL
     * fallback always reports no support.
     */
    public static boolean isSupport() {
        if (sAndroidVmType.getValue() > AndroidVmType.ALL.getValue()) {
            return true;
        }
        return false;
    }

    /**
     * Reads two properties through SystemProperties.get. It returns true if the reported VM name
     * contains "lemur" in any case, or if ro.yunos.version is non-blank. A failed lookup leaves
     * its value null, which counts as no match.
     */
    public static boolean isYunOS() {
        String vmName = null;
        String verName = null;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method mGet = SystemProperties.getMethod("get", String.class);
            verName = (String) mGet.invoke(null, "ro.yunos.version");
            vmName = (String) mGet.invoke(null, "java.vm.name");
        } catch (Exception e) {}
        return (vmName != null && vmName.toLowerCase().contains("lemur"))
               || (verName != null && verName.trim().length() > 0);
    }

}
