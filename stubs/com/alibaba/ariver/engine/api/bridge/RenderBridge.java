// Stand-in for the Ariver render bridge (not served): how native code sends messages to a render.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;

public interface RenderBridge {
    void sendToRender(RenderCallContext context, SendToRenderCallback callback);
}
