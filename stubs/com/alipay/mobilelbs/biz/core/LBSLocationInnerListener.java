// Stand-in for the LBS bundle's inner location listener (SDK part, not in the tree): how the location
// engine's once/continuous/GPS locations answer the modules that started them.
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobilelbs.biz.core.model.LBSLocationResult;

public interface LBSLocationInnerListener {
    void onLocationFailed(LBSLocationResult locationResult);

    void onLocationUpdate(LBSLocationResult locationResult);
}
