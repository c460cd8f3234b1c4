// Stand-in for the mPaaS transport's misc helpers (not served). A grayscale value is the share of
// devices (0-100, percent) a switch is on for; a device's place is its id's hash, so one device
// always gets the same answer. A value that is no number turns the switch off.
package com.alipay.mobile.common.transport.utils;

public class MiscUtils {
    public static boolean grayscaleUtdid(String utdid, String grayscaleValue) {
        int percent;
        try {
            percent = Integer.parseInt(grayscaleValue.trim());
        } catch (RuntimeException e) {
            return false;
        }
        if (percent <= 0) {
            return false;
        }
        if (percent >= 100) {
            return true;
        }
        int place = Math.floorMod(utdid == null ? 0 : utdid.hashCode(), 100);
        return place < percent;
    }
}
