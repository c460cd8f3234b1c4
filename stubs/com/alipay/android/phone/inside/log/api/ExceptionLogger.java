// Stand-in for the Inside SDK's exception logger (not served): each report is a logcat line
// under the "InsideException" tag, with the biz tag and sub-type.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;

import java.util.Arrays;

public class ExceptionLogger {
    private static final String TAG = "InsideException";

    public void addException(String bizType, String subType, Throwable t) {
        Log.w(TAG, bizType + "|" + subType, t);
    }

    public void logException(String bizType, String subType, Throwable t) {
        Log.w(TAG, bizType + "|" + subType, t);
    }

    public void logException(ExceptionEnum type, String bizType, String subType, Throwable t,
                             String extra) {
        Log.w(TAG, type + "|" + bizType + "|" + subType + "|" + extra, t);
    }

    public void error(String bizType, String subType, Throwable t) {
        Log.e(TAG, bizType + "|" + subType, t);
    }

    public void mtBizReport(String actionType, String subType, String[] params) {
        Log.i(TAG, actionType + "|" + subType + "|" + Arrays.toString(params));
    }
}
