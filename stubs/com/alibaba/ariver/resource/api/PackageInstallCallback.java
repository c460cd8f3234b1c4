// Stand-in for the Ariver package install callback type (not served): whether an app package was installed.
package com.alibaba.ariver.resource.api;

public interface PackageInstallCallback {
    void onResult(boolean success, String installPath);
}
