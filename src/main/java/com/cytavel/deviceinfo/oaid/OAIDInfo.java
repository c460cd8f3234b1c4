/*
 * Holds a device OAID string with an integer error code, and both can be changed after
 * construction through the setters. isValid looks only at the code: it accepts CODE_OK or
 * CODE_1008614, and any other code, including CODE_NOT_SET, makes the info invalid whatever the
 * oaid holds.
 */
package com.cytavel.deviceinfo.oaid;

//设备标识
public class OAIDInfo {
    public static final int CODE_NOT_SET = -9182731;
    public static final int CODE_OK = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_1008610 = 1008610;
    public static final int CODE_1008611 = 1008611;
    public static final int CODE_1008612 = 1008612;
    public static final int CODE_1008613 = 1008613;
    public static final int CODE_1008614 = 1008614;
    public static final int CODE_1008615 = 1008615;
    /**
     * This code alone decides isValid, so a null or empty oaid can still count as valid.
     */
    private int errorCode;
    /**
     * 设备oaid
     */
    private String oaid;

    /**
     * Both values are stored as given, without checks.
     */
    public OAIDInfo(int errorCode, String oaid) {
        this.errorCode = errorCode;
        this.oaid = oaid;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * 错误码为 CODE_OK 或 CODE_1008614 时视为有效
     */
    public boolean isValid() {
        return errorCode == CODE_OK || errorCode == CODE_1008614;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getOaid() {
        return oaid;
    }
}
