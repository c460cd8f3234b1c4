// Stand-in for the mPaaS Nebula adapter (not served): the answer to a package install.
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaInstallCallback {
    public void onAppHasInstalled(String appId, String version) {
    }

    public void onResult(boolean success, boolean isPatch) {
    }
}
