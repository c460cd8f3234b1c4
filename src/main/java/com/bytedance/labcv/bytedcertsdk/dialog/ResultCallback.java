/*
 * Receives a token, an error message and a numeric result code.
 */
package com.bytedance.labcv.bytedcertsdk.dialog;

public interface ResultCallback {
    void onResult(String bytedToken, String errMsg, int resultCode);
}
