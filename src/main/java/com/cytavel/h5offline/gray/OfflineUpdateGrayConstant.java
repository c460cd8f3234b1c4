/*
 * A process-wide static switch, off by default, that gates the update action, plus a fallback that
 * runs one update request while the switch is off.
 */
package com.cytavel.h5offline.gray;

/**
 * 离线包在线更新灰度开关
 *
 *
 * @see OfflineUpdateAction
 */
public class OfflineUpdateGrayConstant {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        OfflineUpdateGrayConstant.enabled = enabled;
    }

    static boolean isEnabled() {
        return enabled;
    }

    /**
     * 保底机制，如果灰度未开启，那么更新一次离线包
     */
    public static void downloadIfNotEnabled() {
        // With the switch on nothing happens here; asyncUpdateConfiguration is then the path that
        // requests updates.
        if(!enabled){
            new OfflineUpdateAction().requestAllOfflinePackageDownload();
        }

    }
}
