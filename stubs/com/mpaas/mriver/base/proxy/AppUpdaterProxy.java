// Stand-in for the mPaaS container's app updater proxy type (not served): gives the updater of an app; by default the container's own (AppUpdaterProxyImpl).
package com.mpaas.mriver.base.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;

@DefaultImpl("com.mpaas.mriver.integration.proxy.AppUpdaterProxyImpl")
public interface AppUpdaterProxy extends Proxiable {
    IAppUpdater getAppUpdater(String appId, Bundle extraInfo);
}
