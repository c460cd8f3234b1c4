package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

/**
 * Callback for Received Web Page Title action
 */
public interface ReceivedTitlePoint extends Extension {

    /**
     * Called after received web page title
     *
     * @param title received web page title
     * @param url  url of received title
     */
    public void onReceivedTitle(String title, String url);

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(ReceivedTitlePoint.class,
                    new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    // The literal must equal onReceivedTitle, or every call is rejected.
                    if (!methodName.equals("onReceivedTitle")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    ((ReceivedTitlePoint) extension).onReceivedTitle((String) args[0], (String) args[1]);
                    // onReceivedTitle is void, so null is returned.
                    return null;
                }
            });
        }
    }
}
