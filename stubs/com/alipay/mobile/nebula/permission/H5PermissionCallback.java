// Stand-in for the mPaaS H5 container (not served): the answer to a permission request.
package com.alipay.mobile.nebula.permission;

public interface H5PermissionCallback {
    void onRequestPermissionsResult(boolean granted);
}
