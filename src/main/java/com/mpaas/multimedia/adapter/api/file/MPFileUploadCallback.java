/*
 * Receives the upload events forwarded by MPFileService. Finished and error events both carry an
 * MPFileRes built from the upload response.
 */
package com.mpaas.multimedia.adapter.api.file;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPFileUploadCallback {

    void onUploadStart(MPMediaTask task);

    void onUploadProgress(MPMediaTask task, int progress);

    void onUploadFinished(MPMediaTask task, MPFileRes res);

    void onUploadError(MPMediaTask task, MPFileRes res);
}
