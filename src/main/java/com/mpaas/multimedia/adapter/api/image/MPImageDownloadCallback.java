/*
 * Receives image load results from MPImageService. Progress carries only the int the service
 * reports, with no task.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPImageDownloadCallback {

    void onProgress(int progress);

    void onSuccess(MPMediaTask task, MPImageRes res);

    void onError(MPMediaTask task, MPImageRes res);
}
