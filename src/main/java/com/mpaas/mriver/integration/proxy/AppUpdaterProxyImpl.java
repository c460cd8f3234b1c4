/*
 * Supplies the resource layer's app updater, using one NebulaAppUpdater instance for this proxy.
 */
package com.mpaas.mriver.integration.proxy;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.resource.biz.appinfo.NebulaAppUpdater;

public class AppUpdaterProxyImpl implements AppUpdaterProxy {

    private IAppUpdater mAppUpdater;

    @Override
    public IAppUpdater getAppUpdater(String appId, Bundle extraInfo) {
        // Created on first call and then returned for every appId and extraInfo, since both
        // arguments are ignored.
        if (mAppUpdater == null) {
            mAppUpdater = new NebulaAppUpdater();
        }
        return mAppUpdater;
    }
}
