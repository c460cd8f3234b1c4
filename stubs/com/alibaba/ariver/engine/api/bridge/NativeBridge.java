// Stand-in for the Ariver native bridge (not served): an engine's way to the JS APIs: a call goes to the
// bridge extensions of the call's node, its answer to the callback.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

public interface NativeBridge {
    void sendToNative(NativeCallContext context, SendToNativeCallback callback);
}
