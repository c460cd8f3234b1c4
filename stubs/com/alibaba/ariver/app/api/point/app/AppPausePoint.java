// Stand-in for the Ariver app-pause extension point (not served).
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppPausePoint extends Extension {
    void onAppPause(App app);
}
