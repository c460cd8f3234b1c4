// Stand-in for the Inside SDK's step logger (not served): the steps of a flow as logcat lines.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

public class StepLogger {
    private static final String TAG = "InsideStep";

    public void step(String flow, String step) {
        Log.i(TAG, flow + "|" + step);
    }

    public void error(String flow, Throwable t) {
        Log.e(TAG, flow, t);
    }
}
