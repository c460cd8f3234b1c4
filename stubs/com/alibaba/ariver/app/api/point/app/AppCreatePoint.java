// Stand-in for the Ariver app-create (a new app joined the app manager) extension point (not served).
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppCreatePoint extends Extension {
    void onAppCreate(App app);
}
