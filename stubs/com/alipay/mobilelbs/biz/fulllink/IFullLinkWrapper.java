// Stand-in for the LBS bundle's full-link tracing hooks (SDK part, not in the tree); the mPaaS build's
// implementation is the tree's MPFullLinkWrapperIml.
package com.alipay.mobilelbs.biz.fulllink;

import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;

public interface IFullLinkWrapper {
    FLException createLogException(LBSOnceResultParam result);

    Runnable wrapperRunnable(Runnable runnable);

    FLException errorCode(int errorCode, LBSOnceResultParam resultParam);

    void logException(FLException flException);

    FLException lbs_wifi_error(int errorCode, LBSOnceResultParam resultParam);

    void deployTraceDataUnknown();
}
