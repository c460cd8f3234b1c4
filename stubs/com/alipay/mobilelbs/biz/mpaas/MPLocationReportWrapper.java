// Stand-in for the LBS bundle's report switch (SDK part, not in the tree): in the mPaaS build a wifi
// compensation fix is reported by the tree's MPLBSUploadAction.
package com.alipay.mobilelbs.biz.mpaas;

import com.alipay.mobile.common.lbs.LBSLocation;

public class MPLocationReportWrapper {
    public static void uploadLocation(LBSLocation location, boolean hasReportLocationBizType) {
        MPLBSUploadAction.uploadLocation(location, hasReportLocationBizType);
    }
}
