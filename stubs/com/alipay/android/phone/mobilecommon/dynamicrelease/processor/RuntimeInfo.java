// Stand-in for the mPaaS dynamic release runtime info (not served): who asks for releases (user,
// product and its version, channel) and how (forced version, extra JSON, sub-packages allowed,
// experience versions wanted).
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor;

import com.alipay.mobile.common.logging.api.LogContext;

public class RuntimeInfo {
    public final String userId;
    public final String productId;
    public final String productVersion;
    public final String forceVersion;
    public final String channelId;
    public final String extraInfo;
    public final boolean subPackage;
    public final int experienceRequired;

    public RuntimeInfo(String userId, String productId, String productVersion, String forceVersion, String channelId,
                       String extraInfo, boolean subPackage, int experienceRequired) {
        this.userId = userId;
        this.productId = productId;
        this.productVersion = productVersion;
        this.forceVersion = forceVersion;
        this.channelId = channelId;
        this.extraInfo = extraInfo;
        this.subPackage = subPackage;
        this.experienceRequired = experienceRequired;
    }

    public RuntimeInfo(LogContext logContext) {
        this(logContext.getUserId(), logContext.getProductId(), logContext.getProductVersion(), null,
                logContext.getChannelId(), null, true, 0);
    }
}
