// Stand-in for the Ariver back-interception extension point (not served): asked before a render goes back;
// true takes the back press.
package com.alibaba.ariver.engine.api.extensions.back;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface BackInterceptPoint extends Extension {
    boolean intercepted(Render render, int from, CommonBackPerform.BackHandler backHandler, GoBackCallback callback);
}
