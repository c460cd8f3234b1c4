// Stand-in for the Bytedance face-check SDK's loading dialog contract (a host may set its own).
package com.bytedance.labcv.bytedcertsdk.dialog;

public interface ICertLoadingDialog {
    void show();

    void dismiss();
}
