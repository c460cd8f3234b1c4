package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.fastjson.JSONObject;

/**
 * Callback for page receivedError action
 */
public interface ReceivedErrorPoint extends Extension {
    /**
     * Callback after the page triggered receivedError action
     *
     * @param error   error to received
     */
    public void onReceivedError(JSONObject error);

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(ReceivedErrorPoint.class,
                    new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    // The name check ties this optimizer to onReceivedError only, so renaming the
                    // method requires changing this literal too.
                    if (!methodName.equals("onReceivedError")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    ((ReceivedErrorPoint) extension).onReceivedError((JSONObject) args[0]);
                    // The callback is void, so the optimizer always returns null.
                    return null;
                }
            });
        }
    }
}
