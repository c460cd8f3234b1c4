// Stand-in for the Alibaba Security Guard SDK (not served): its error.
package com.alibaba.wireless.security.open;

public class SecException extends Exception {
    /** The component asked for is not available (no security guard runs here). */
    public static final int ERROR_COMPONENT_UNAVAILABLE = 1099;

    private final int errorCode;

    public SecException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
