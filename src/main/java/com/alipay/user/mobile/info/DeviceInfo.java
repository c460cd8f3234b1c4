/*
 * Exposes screen size and device identifiers to the login code by forwarding each call to the
 * singleton DeviceInfo of the inside common info package, which is where the values come from.
 * getInstance lazily creates one shared wrapper, and init logs a debug line before passing the
 * Context to the delegate's static init.
 */
package com.alipay.user.mobile.info;

import android.content.Context;

import com.alipay.user.mobile.log.AliUserLog;

public final class DeviceInfo {

    /**
     * Set once by getInstance and never reset, so there is at most one wrapper per class loader.
     */
    private static DeviceInfo instance;

    /**
     * @return DeviceInfo instance
     */
    public static DeviceInfo getInstance() {
        // The null check and the creation happen under the class lock, so two threads cannot each
        // build an instance; the read on return happens after the lock is released.
        synchronized (DeviceInfo.class) {
            if (instance == null) {
                instance = new DeviceInfo();
            }
        }
        return instance;
    }

    private DeviceInfo() {}

    /***
     * 获取设备高度像素
     * @return
     */
    public int getHeightPix() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getScreenHeight();
    }

    /***
     * 获取IMEI
     * @return
     */
    public String getIMEI() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getImei();
    }

    /***
     * 获取IMSI
     * @return
     */
    public String getIMSI() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getImsi();
    }

    /***
     * 获取UTDID
     * @return
     */
    public String getUtDid() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getUtdid();
    }

    /***
     * 异步获取UTDID
     * @return
     */
    public String getUtDidAsync() {
        // Unlike getUtDid, this forwards to the delegate's getUtdidAsync; what it returns before
        // the value is available is decided by the delegate.
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getUtdidAsync();
    }

    /***
     *获取设备宽度像素
     * @return
     */
    public int getWidthPix() {
        return com.alipay.android.phone.inside.common.info.DeviceInfo.getInstance().getScreenWidth();
    }

    public void init(Context context) {
        AliUserLog.d("DeviceInfo", "fake init");
        // The Context goes straight to the delegate's static init, since this wrapper stores no
        // state of its own.
        com.alipay.android.phone.inside.common.info.DeviceInfo.init(context);
    }
}
