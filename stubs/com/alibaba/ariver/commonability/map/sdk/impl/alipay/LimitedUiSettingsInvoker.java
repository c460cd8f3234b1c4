// Stand-in for the Ariver map SDK invoker (not served): centres the AMap 3D logo on the given point.
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.amap.api.maps.UiSettings;

public class LimitedUiSettingsInvoker implements ILimitedUiSettingsInvoker {
    @Override
    public void setLogoCenter(IUiSettings uiSettings, int x, int y) {
        if (uiSettings != null && uiSettings.is3dMapSdk() && uiSettings.getSDKNode() instanceof UiSettings) {
            ((UiSettings) uiSettings.getSDKNode()).setLogoCenter(x, y);
        }
    }
}
