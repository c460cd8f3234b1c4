// Stand-in for the Ariver JS API result (seen before it goes back to the page) extension point (not served).
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface NativeCallResultPoint extends Extension {
    void onSendBack(NativeCallContext callContext, JSONObject result);
}
