package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

/**
 * Callback for web page load action
 */
public interface PageFinishedPoint extends Extension {
    /**
     * Called after web page load finished
     *
     * @param pageFinishedContext details of the finished page
     */
    public void onPageFinish(PageFinishedContext pageFinishedContext);

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(PageFinishedPoint.class, new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    // The literal must stay in step with the onPageFinish name, or dispatch fails
                    // with MismatchMethodException.
                    if (!methodName.equals("onPageFinish")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    ((PageFinishedPoint) extension).onPageFinish((PageFinishedContext) args[0]);
                    // onPageFinish returns void, so null is the only result this optimizer
                    // produces.
                    return null;
                }
            });
        }
    }
}
