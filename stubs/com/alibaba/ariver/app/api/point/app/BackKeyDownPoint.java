// Stand-in for the Ariver back-key extension point (not served): TRUE when an extension took the app's back key.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackKeyDownPoint extends Extension {
    Boolean intercept(App app);
}
