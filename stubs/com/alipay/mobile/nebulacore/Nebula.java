// Stand-in for the mPaaS Nebula core (not served): the container's H5 service as the framework holds it,
// and whether the device is rooted (an su binary on the usual paths, or a build signed with test keys).
package com.alipay.mobile.nebulacore;

import android.os.Build;

import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;

import java.io.File;

public class Nebula {
    /** The H5 service; null when the framework runs none. */
    public static H5Service getService() {
        return MPFramework.getExternalService(H5Service.class.getName());
    }

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
