// Stand-in for the Ariver JS API call context type (not served): where a call comes from, and a way
// to make further JS API calls from there.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.resources.Resource;

public interface ApiContext {
    String getAppId();

    String getPluginId();

    Activity getActivity();

    Context getAppContext();

    Render getRender();

    /** The file of the caller's app package at url (as its pages load it); null when the package lacks it. */
    Resource getContent(String url);

    void callBridgeApi(NativeCallContext context, SendToNativeCallback callback, boolean needPermission);
}
