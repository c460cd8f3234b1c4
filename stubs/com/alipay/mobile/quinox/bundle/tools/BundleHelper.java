// Stand-in for the mPaaS Quinox framework's bundle key helper (not served): a bundle key is
// "name@version"; a key without '@' (or with nothing on one side) has no name or version.
package com.alipay.mobile.quinox.bundle.tools;

public class BundleHelper {
    public static String keyToName(String bundleKey) {
        int at = bundleKey == null ? -1 : bundleKey.lastIndexOf('@');
        return at > 0 && at < bundleKey.length() - 1 ? bundleKey.substring(0, at) : null;
    }

    public static String keyToVersion(String bundleKey) {
        int at = bundleKey == null ? -1 : bundleKey.lastIndexOf('@');
        return at > 0 && at < bundleKey.length() - 1 ? bundleKey.substring(at + 1) : null;
    }
}
