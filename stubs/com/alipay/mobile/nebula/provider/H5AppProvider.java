// Stand-in for the mPaaS Nebula offline-package registry (not served): what it knows of an H5 app's
// packages. No package store runs on this host, so nothing registers one under this name.
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {
    /** The version of the app's installed package; null or empty when none. */
    String getVersion(String appId);

    boolean isH5TinyApp(String appId);

    /** The package of that version is downloaded and can open offline. */
    boolean isAvailable(String appId, String version);

    boolean isInstalled(String appId, String version);

    boolean isAutoInstall(String appId, String version);
}
