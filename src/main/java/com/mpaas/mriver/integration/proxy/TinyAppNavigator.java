/*
 * Navigator for tiny apps that adds nothing to BaseMiniAppNavigator and passes context, app id and
 * app name straight through.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;

import com.mpaas.mriver.base.other.BaseMiniAppNavigator;

public final class TinyAppNavigator extends BaseMiniAppNavigator {
    public TinyAppNavigator(Context context, String appId, String appName) {
        super(context, appId, appName);
    }
}
