// Stand-in for the mPaaS AntCamera SDK (not served): camera life-cycle states.
package com.alipay.mobile.antcamera.utils;

public class StateBase {
    public enum State {
        Idle, Preparing, Prepared, Running, Paused, Releasing, Released, Error
    }
}
