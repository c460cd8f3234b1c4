// Stand-in for the Mriver plugin authorisation proxy type (not served): told when an app uses a plugin it may not.
package com.mpaas.mriver.base.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface PluginUnAuthorizedProxy extends Proxiable {
    void onUnAuthorized(String plugId, Context context);
}
