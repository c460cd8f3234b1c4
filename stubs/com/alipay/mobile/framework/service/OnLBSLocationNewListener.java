// Stand-in for the mPaaS framework's LBS callback with failure details (not served).
package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.lbs.LBSLocationErrorResult;

public interface OnLBSLocationNewListener extends OnLBSLocationListener {
    void onLocationFailed(LBSLocationErrorResult errorResult);
}
