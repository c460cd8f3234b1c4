// Stand-in for the mPaaS AntCamera SDK (not served): camera parameters could not be read or applied.
package com.alipay.mobile.antcamera.exceptions;

public class ParameterException extends Exception {
    public ParameterException() {
        super("camera parameters unavailable");
    }
}
