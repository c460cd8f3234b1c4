/*
 * Navigator factory that builds a new TinyAppNavigator for each target and source app id pair.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;

import com.mpaas.mriver.base.other.BaseMiniAppNavigator;
import com.mpaas.mriver.base.proxy.MiniAppNavigatorCreatorProxy;

public class DefaultMiniAppNavigatorCreator implements MiniAppNavigatorCreatorProxy {
    @Override
    public BaseMiniAppNavigator create(Context context, String targetAppId, String fromAppId) {
        return new TinyAppNavigator(context, targetAppId, fromAppId);
    }
}
