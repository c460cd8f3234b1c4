/*
 * Hands out the limited-access invokers for maps initialization and UI settings. Each is created
 * on its first request, and this factory returns that same instance on every later call.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;

public class LimitedMapSDKFactory implements ILimitedMapSDKFactory {
    /**
     * The two invokers are cached separately, so asking for one never creates the other.
     */
    private ILimitedMapsInitializerInvoker mLimitedMapsInitializerInvoker;
    private ILimitedUiSettingsInvoker mLimitedUiSettingsInvoker;

    @Override
    public ILimitedMapsInitializerInvoker getMapsInitializerInvoker() {
        if (mLimitedMapsInitializerInvoker == null) {
            mLimitedMapsInitializerInvoker = new LimitedMapsInitializerInvoker();
        }

        return mLimitedMapsInitializerInvoker;
    }

    @Override
    public ILimitedUiSettingsInvoker getUiSettingsInvoker() {
        if (mLimitedUiSettingsInvoker == null) {
            mLimitedUiSettingsInvoker = new LimitedUiSettingsInvoker();
        }

        return mLimitedUiSettingsInvoker;
    }
}
