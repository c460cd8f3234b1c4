// Stand-in for the Ariver app-load extension point (not served): asked to load an app by id with its start
// params and launch options; the tree names no member of its result callback.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadPoint extends Extension {
    void loadApp(String appId, Bundle startParams, Bundle launchOptions, LoadResultCallback resultCallback);

    interface LoadResultCallback {
    }
}
