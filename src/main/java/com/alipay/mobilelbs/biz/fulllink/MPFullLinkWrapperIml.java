/*
 * Implements the full-link tracking hooks for mPaaS as no-ops: each exception factory returns null
 * and the logging and trace methods do nothing, so callers have to accept null FLException values.
 */
package com.alipay.mobilelbs.biz.fulllink;

import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;

/**
 * Mpaas这边全链路调用方法
 */
public class MPFullLinkWrapperIml implements IFullLinkWrapper{
    @Override
    public FLException createLogException(LBSOnceResultParam result) {
        //全链路需要
        return null;
    }

    /**
     * The returned Thread wraps the task. Calling its run() runs the task on the caller's thread,
     * while start() would run it on a new thread.
     */
    @Override
    public Runnable wrapperRunnable(Runnable runnable) {
        //全链路需要
        return new Thread(runnable);
    }

    @Override
    public FLException errorCode(int errorCode, LBSOnceResultParam resultParam) {
        //全链路需要
        return null;
    }

    @Override
    public void logException(FLException flException) {
        //全链路需要
    }

    @Override
    public FLException lbs_wifi_error(int errorCode, LBSOnceResultParam resultParam) {
        //全链路需要
        return null;
    }

    @Override
    public void deployTraceDataUnknown() {
        //全链路需要
    }
}
