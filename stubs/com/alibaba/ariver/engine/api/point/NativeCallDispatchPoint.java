// Stand-in for the Ariver JS API dispatch extension point (not served): told of each call the
// dispatcher hands to its bridge extension.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface NativeCallDispatchPoint extends Extension {
    void onCallDispatch(NativeCallContext callContext);
}
