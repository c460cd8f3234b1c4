// Stand-in for the Ariver map SDK invoker type (not served): the UI settings calls of the limited (AMap 3D) SDK.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;

public interface ILimitedUiSettingsInvoker {
    void setLogoCenter(IUiSettings uiSettings, int x, int y);
}
