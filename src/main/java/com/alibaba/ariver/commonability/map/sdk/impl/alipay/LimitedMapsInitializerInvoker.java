/*
 * Applies map-initializer settings straight to AMap's static MapsInitializer, but only when the
 * given initializer reports the 3D map SDK. For a null initializer or any other SDK, both methods
 * do nothing. The exception logger is adapted from the platform interface to AMap's
 * ExceptionLogger.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.utils.RVOverseaAuthError;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.ExceptionLogger;
import com.amap.api.maps.MapsInitializer;

public class LimitedMapsInitializerInvoker implements ILimitedMapsInitializerInvoker {
    private static final String TAG = "LimitedMapsInitializerInvoker";

    @Override
    public void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable) {
        if (mapsInitializer != null && mapsInitializer.is3dMapSdk()) {
            MapsInitializer.disableCachedMapDataUpdate(disable);
        }
    }

    @Override
    public void setExceptionLogger(IMapsInitializer mapsInitializer, final IMapsInitializer.IExceptionLogger exceptionLogger) {
        if (mapsInitializer != null && mapsInitializer.is3dMapSdk()) {
            if (exceptionLogger == null) {
                // A null logger is passed to AMap as null rather than wrapped.
                MapsInitializer.setExceptionLogger(null);
            } else {
                MapsInitializer.setExceptionLogger(new ExceptionLogger() {
                    @Override
                    public void onDownloaderException(int i, int i1) {
                        exceptionLogger.onDownloaderException(i, i1);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        // The original exception always reaches the listener first; in the
                        // overseas-authorization case the listener then gets a second onException
                        // call carrying RVOverseaAuthError.
                        exceptionLogger.onException(throwable);

                        // 海外鉴权失败，发出额外事件
                        if (throwable instanceof AMapException) {
                            try {
                                String msg = throwable.getMessage();
                                // Only an exact match on the fixed message text triggers the extra
                                // call, and the isEmpty check keeps a null message out of equals.
                                if (!TextUtils.isEmpty(msg) && msg.equals("海外鉴权失败")) {
                                    exceptionLogger.onException(new RVOverseaAuthError());
                                }
                            } catch (Throwable t) {
                                RVLogger.e(TAG, t);
                            }
                        }
                    }
                });
            }
        }
    }
}
