// Stand-in for the mPaaS AntCamera SDK (not served): the camera could not be opened.
package com.alipay.mobile.antcamera.exceptions;

public class HardwareException extends Exception {
    public HardwareException() {
        super("camera hardware unavailable");
    }
}
