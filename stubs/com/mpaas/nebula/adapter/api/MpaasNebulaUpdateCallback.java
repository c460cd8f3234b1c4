// Stand-in for the mPaaS Nebula adapter (not served): the answer to a package update request.
package com.mpaas.nebula.adapter.api;

public class MpaasNebulaUpdateCallback {
    public void onResult(boolean success, boolean isLimit) {
    }
}
