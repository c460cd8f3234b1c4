// Stand-in for the Ariver render bridge base (not served): a render's bridge on its page node; each engine
// writes how a message reaches its render (executeSendToRender).
package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;

public abstract class BaseRenderBridgeImpl implements RenderBridge {
    private final Node node;

    public BaseRenderBridgeImpl(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    @Override
    public void sendToRender(RenderCallContext context, SendToRenderCallback callback) {
        executeSendToRender(context, callback);
    }

    public abstract void executeSendToRender(RenderCallContext context, SendToRenderCallback callback);
}
