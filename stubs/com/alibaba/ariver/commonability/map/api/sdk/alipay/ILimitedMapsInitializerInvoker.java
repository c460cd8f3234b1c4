// Stand-in for the Ariver map SDK invoker type (not served): the maps initializer calls of the limited (AMap 3D) SDK.
package com.alibaba.ariver.commonability.map.api.sdk.alipay;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;

public interface ILimitedMapsInitializerInvoker {
    void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable);

    void setExceptionLogger(IMapsInitializer mapsInitializer, IMapsInitializer.IExceptionLogger exceptionLogger);
}
