/*
 * Extension point invoked with a URL before the webview's shouldOverrideUrlLoading handling, plus
 * a helper that registers a name-based dispatcher so the extension framework can call it.
 */
package com.mpaas.mriver.engine.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;

/**
 * webview shouldOverrideUrlLoading回调之前
 */
public interface BeforeShouldLoadUrlPoint extends Extension {
    public void beforeShouldOverrideUrlLoading(String url);

    class Inner {
        // dispatches extension calls by method name instead of reflection
        public static void setupMethodInvokeOptimizer() {
            ExtensionOpt.setupMethodInvokeOptimizer(BeforeShouldLoadUrlPoint.class,
                    new ExtensionOpt.MethodInvokeOptimizer() {
                @Override
                public final Object doMethodInvoke(String methodName, Extension extension, Object[] args)
                        throws ExtensionOpt.MismatchMethodException {
                    // Any method name other than beforeShouldOverrideUrlLoading is rejected with
                    // MismatchMethodException, naming the method and the implementing class.
                    if (!methodName.equals("beforeShouldOverrideUrlLoading")) {
                        throw new ExtensionOpt.MismatchMethodException(methodName + "@" + extension.getClass().getName());
                    }
                    ((BeforeShouldLoadUrlPoint) extension).beforeShouldOverrideUrlLoading((String) args[0]);
                    // The callback is void, so the dispatcher has nothing to return but null.
                    return null;
                }
            });
        }
    }
}
