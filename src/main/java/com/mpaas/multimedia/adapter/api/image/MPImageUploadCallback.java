/*
 * Receives the upload events MPImageService forwards. Success and error carry an MPImageRes built
 * from the upload response, and the compression event delivers a Drawable.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.graphics.drawable.Drawable;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPImageUploadCallback {

    void onStart(MPMediaTask task);

    void onSuccess(MPMediaTask task, MPImageRes res);

    void onProgress(MPMediaTask task, int progress);

    void onError(MPMediaTask task, MPImageRes res);

    void onCompressSuccess(Drawable drawable);
}
