package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

/**
 * Callback for Load error page action
 */
public interface LoadErrorPagePoint extends Extension {

    /**
     * Called before the error page is loaded
     *
     * @param url       url to show in error page
     * @param errorCode error code
     */
    public void onLoadErrorPage(String url, int errorCode);

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(LoadErrorPagePoint.class,
                    new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    // The literal must match the interface method name exactly, or every call is
                    // rejected with MismatchMethodException.
                    if (!methodName.equals("onLoadErrorPage")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    ((LoadErrorPagePoint) extension).onLoadErrorPage((String) args[0], (Integer) args[1]);
                    // This callback returns void, so the optimizer always reports null as its
                    // result.
                    return null;
                }
            });
        }
    }
}
