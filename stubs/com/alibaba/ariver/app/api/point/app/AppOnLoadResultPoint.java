// Stand-in for the Ariver app-load extension point (not served): called once an app has loaded.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppOnLoadResultPoint extends Extension {
    void onLoadResult(App app, AppLoadResult result);
}
