// Stand-in for the Ariver JS API call context type (not served): where a call comes from, and a way
// to make further JS API calls from there.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.Render;

public interface ApiContext {
    String getAppId();

    String getPluginId();

    Activity getActivity();

    Context getAppContext();

    Render getRender();

    void callBridgeApi(NativeCallContext context, SendToNativeCallback callback, boolean needPermission);
}
