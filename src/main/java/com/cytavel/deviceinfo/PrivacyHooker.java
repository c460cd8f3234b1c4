/*
 * Static store shared by the process for five identifiers. PrivacyMeta returns a stored value
 * instead of querying the system when it is non-null (non-empty for the process name) and writes
 * results back after a lookup, so a setter called earlier, even with "", decides what those later
 * calls return.
 */
package com.cytavel.deviceinfo;

public class PrivacyHooker {

    public static String getSubscriberId() {
        return subscriberId;
    }

    public static void setSubscriberId(String subscriberId) {
        PrivacyHooker.subscriberId = subscriberId;
    }

    public static String getImei() {
        return imei;
    }

    public static void setImei(String imei) {
        PrivacyHooker.imei = imei;
    }

    public static String getProcessName() {
        return processName;
    }

    public static void setProcessName(String processName) {
        PrivacyHooker.processName = processName;
    }

    public static String getMacAddress() {
        return macAddress;
    }

    public static void setMacAddress(String macAddress) {
        PrivacyHooker.macAddress = macAddress;
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static void setAndroidId(String androidId) {
        PrivacyHooker.androidId = androidId;
    }

    /**
     * null means unset; "" is a valid stored answer and stops further lookups for every field
     * except the process name.
     */
    private static String subscriberId;
    private static String imei;
    private static String processName;
    private static String macAddress;
    private static String androidId;

}
