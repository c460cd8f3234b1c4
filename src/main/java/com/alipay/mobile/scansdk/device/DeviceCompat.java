/*
 * Decides per device, by its "manufacturer/model" key, whether scanning is supported and allowed,
 * and caches each answer in a boxed Boolean. A null Boolean means the answer has not been worked
 * out yet.
 */
package com.alipay.mobile.scansdk.device;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class DeviceCompat {

    private Boolean cachedSupported;
    private Boolean cachedAllowed;
    private Set<String> unsupportedModels = new HashSet<String>();
    private Set<String> allowedModels;

    public DeviceCompat() {
        unsupportedModels.add("samsung/SCH-I739");
        unsupportedModels.add("LENOVO/Lenovo A820t");

        allowedModels = new HashSet<String>();
    }

    //设备支持检测
    public boolean isSupported() {

        if (cachedSupported != null) {
            return cachedSupported;
        }

        // For example, a device reporting manufacturer "samsung" and model "SCH-I739" yields the
        // key "samsung/SCH-I739", which is in the set, so the result is false.
        String key = Build.MANUFACTURER + "/" + Build.MODEL;
        if (unsupportedModels.contains(key)) {
            cachedSupported = false;
            return cachedSupported;
        } else {
            cachedSupported = true;
            return cachedSupported;
        }
    }

    //设备支持检测
    public boolean isAllowed() {

        if (cachedAllowed != null) {
            return cachedAllowed;
        }

        String key = Build.MANUFACTURER + "/" + Build.MODEL;
        // A key found in allowedModels yields false and any other key yields true; the constructor
        // leaves this set empty, so every device gets true.
        if (allowedModels.contains(key)) {
            cachedAllowed = false;
            return cachedAllowed;
        } else {
            cachedAllowed = true;
            return cachedAllowed;
        }
    }
}
