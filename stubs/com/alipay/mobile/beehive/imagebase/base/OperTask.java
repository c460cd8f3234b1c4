// Stand-in for the mPaaS beehive image base (not served): a piece of image work that OperPipeLine runs on
// its worker thread.
package com.alipay.mobile.beehive.imagebase.base;

import android.content.Context;

public abstract class OperTask {
    protected Context mContext;

    public OperTask(Context context) {
        this.mContext = context;
    }

    /** Whether the task has what it needs to be queued. */
    public abstract boolean isValid();

    public abstract void run();
}
