package com.alipay.mobile.nebulauc.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulaucsdk.UcSdkConstants;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The UC core setup of the H5 container: where the app packages the UC core archive.
 */
public class UcServiceSetup {
    private static final String TAG = "UcServiceSetup";

    /**
     * The path of the UC core archive packaged as a native library of the app: as the app's class
     * loader finds the library, else the file in the native library dir; empty when the app has none.
     */
    public static String getZipPathFromLibDir(Context context) {
        String zipPath = null;
        try {
            ClassLoader cl = context.getClassLoader();
            Method m = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            m.setAccessible(true);
            zipPath = (String) m.invoke(cl, UcSdkConstants.PURE_SO_NAME);
        } catch (Throwable t) {
            H5Log.e(TAG, "findLibrary " + UcSdkConstants.PURE_SO_NAME, t);
        }
        if (TextUtils.isEmpty(zipPath)) {
            File zipFile = new File(context.getApplicationInfo().nativeLibraryDir, UcSdkConstants.SO_NAME);
            if (zipFile.exists()) {
                zipPath = zipFile.getAbsolutePath();
            }
        }
        H5Log.d(TAG, "getZipPathFromLibDir " + zipPath);
        return zipPath == null ? "" : zipPath;
    }
}
