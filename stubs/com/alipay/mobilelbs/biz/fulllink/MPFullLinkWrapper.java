// Stand-in for the LBS bundle's full-link entry (SDK part, not in the tree): static calls handed to the
// build's IFullLinkWrapper, the tree's mPaaS MPFullLinkWrapperIml.
package com.alipay.mobilelbs.biz.fulllink;

import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.mobilelbs.biz.core.model.LBSOnceResultParam;

public class MPFullLinkWrapper {
    private static final IFullLinkWrapper IMPL = new MPFullLinkWrapperIml();

    public static FLException createLogException(LBSOnceResultParam result) {
        return IMPL.createLogException(result);
    }

    public static Runnable wrapperRunnable(Runnable runnable) {
        return IMPL.wrapperRunnable(runnable);
    }

    public static FLException errorCode(int errorCode, LBSOnceResultParam resultParam) {
        return IMPL.errorCode(errorCode, resultParam);
    }

    public static void logException(FLException flException) {
        IMPL.logException(flException);
    }

    public static FLException lbs_wifi_error(int errorCode, LBSOnceResultParam resultParam) {
        return IMPL.lbs_wifi_error(errorCode, resultParam);
    }
}
