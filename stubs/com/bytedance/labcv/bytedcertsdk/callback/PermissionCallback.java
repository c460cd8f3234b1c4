// Stand-in for the Bytedance face-check SDK's camera permission answer.
package com.bytedance.labcv.bytedcertsdk.callback;

public interface PermissionCallback {
    void allow();

    void deny();
}
