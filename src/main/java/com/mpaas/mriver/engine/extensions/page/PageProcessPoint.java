package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

/**
 * Callback for web page load progress action
 */
public interface PageProcessPoint extends Extension {
    /**
     * Called after web page progress changed
     *
     * @param url        webview current url
     * @param newProcess new page progress
     */
    public void onProgressChanged(String url, int newProcess);

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(PageProcessPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    // The literal must match onProgressChanged exactly; any other name throws
                    // MismatchMethodException.
                    if (!methodName.equals("onProgressChanged")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    ((PageProcessPoint) extension).onProgressChanged((String) args[0], (Integer) args[1]);
                    // Progress callbacks return nothing, so null is returned.
                    return null;
                }
            });
        }
    }
}
