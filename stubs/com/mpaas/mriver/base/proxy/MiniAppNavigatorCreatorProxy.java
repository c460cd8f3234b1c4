// Stand-in for the mPaaS container's proxy that makes the navigator from one mini-app to another (not
// served); the container's own DefaultMiniAppNavigatorCreator is the default.
package com.mpaas.mriver.base.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.mpaas.mriver.base.other.BaseMiniAppNavigator;

@DefaultImpl("com.mpaas.mriver.integration.proxy.DefaultMiniAppNavigatorCreator")
public interface MiniAppNavigatorCreatorProxy extends Proxiable {
    BaseMiniAppNavigator create(Context context, String targetAppId, String fromAppId);
}
