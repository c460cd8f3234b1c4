/*
 * Callback that receives either the resulting image path or an integer error reason.
 */
package com.cytavel.bundlelibrary.easycapture.callback;

public interface CaptureOrPickImageCallback {
    void onSuccess(String path);
    void onError(int reson);
}
