// Stand-in for the mPaaS behaviour logger (not served): user behaviour records such as clicks;
// there is no log server, so each record is a logcat line.
package com.alipay.mobile.common.logging.api.behavor;

import android.util.Log;

public class BehavorLogger {
    private static final String TAG = "BehavorLogger";

    public void click(Behavor behavor) {
        Log.i(TAG, "click " + behavor.getSeedID() + " " + behavor.getBehaviourPro() + " " + behavor.getExtParams());
    }
}
