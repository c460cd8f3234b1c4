/*
 * Tells the user that a plugin is unauthorized by showing a long toast with a fixed string
 * resource, whatever the plugin id.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.proxy.PluginUnAuthorizedProxy;
import com.mpaas.mriver.integration.MriverResourceIds;

public class MRPluginUnAuthorizedProxy implements PluginUnAuthorizedProxy {

    @Override
    public void onUnAuthorized(String plugId, Context context) {
        // Exceptions from building or showing the toast, such as calling from a thread without a
        // Looper, are logged instead of thrown.
        try {
            Toast.makeText(context, MriverResourceIds.string.mriver_plugin_unauthorized, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            RVLogger.e("PluginUnAuthorized", e);
        }
    }
}
