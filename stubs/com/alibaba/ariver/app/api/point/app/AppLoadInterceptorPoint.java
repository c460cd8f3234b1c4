// Stand-in for the Ariver app-load extension point (not served): called while an app loads, with its
// type, start and scene params; an extension may change them and fills the load result.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadInterceptorPoint extends Extension {
    void intercept(String appType, Bundle startParams, Bundle sceneParams, AppLoadResult result);
}
