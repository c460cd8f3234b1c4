/*
 * Gets a device fingerprint from a single, lazily created SecruityInfo shared by the whole process
 * and wraps the result in a Fingerprint. getFingerprint passes the static flag, which
 * setFingerPrintFlag changes for later calls; fetchFingerprint lets the caller give the flag
 * directly.
 */
package com.cytavel.devicefingerprint;

import android.app.Application;
import android.content.Context;

import com.cytavel.devicefingerprint.entity.Fingerprint;
import com.netease.NetSecKit.interfacejni.SecruityInfo;

public class DeviceFingerprint {
    /**
     * Starts as true and is read on each getFingerprint call, so setting it affects only later
     * calls.
     */
    private static boolean fingerPrintFlag=true;
    private static SecruityInfo securityInfo;

    /**
     * 获取设备指纹
     *
     * @param context context
     */
    public static Fingerprint getFingerprint(Context context) {
        return fetchFingerprint(context,fingerPrintFlag);
    }

    /**
     * 获取设备指纹
     *
     * @param context     context
     * @param isTransform 传给 SecruityInfo#getFingerPrint 的标志
     */
    public static Fingerprint fetchFingerprint(Context context, boolean isTransform) {
        // Only the application context reaches SecruityInfo; the cast assumes
        // getApplicationContext returns an Application.
        Application app = (Application) context.getApplicationContext();
        SecruityInfo mSecruityInfo = getSecurityInfo(app);
        Fingerprint fp = new Fingerprint();
        fp.setFingerprint(mSecruityInfo.getFingerPrint(isTransform));
        return fp;
    }

    /**
     * create securityInfo instance
     *
     * @param app application
     * @return securityInfo
     */
    private static synchronized SecruityInfo getSecurityInfo(Application app) {
        if (null == securityInfo) {
            // Built once under the class lock; later calls reuse it, whatever Application they
            // pass.
            securityInfo = new SecruityInfo(app);
        }
        return securityInfo;
    }

    public static void setFingerPrintFlag(boolean isFingerPrint){
        fingerPrintFlag=isFingerPrint;
    }
}
