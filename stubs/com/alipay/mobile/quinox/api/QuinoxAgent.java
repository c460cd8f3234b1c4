// Stand-in for the mPaaS Quinox framework's agent (not served). This build runs without the Quinox
// framework: every class is on the application's class loader and no bundle is installed apart,
// so no bundle is found by name and the class loader of a bundle is the application's.
package com.alipay.mobile.quinox.api;

public class QuinoxAgent {
    private static final QuinoxAgent INSTANCE = new QuinoxAgent();

    public static QuinoxAgent getInstance() {
        return INSTANCE;
    }

    public Object findBundleByName(String bundleName) {
        return null;
    }

    public ClassLoader findClassLoaderByBundleName(String bundleName) {
        return QuinoxAgent.class.getClassLoader();
    }
}
