/*
 * Receives the download events that MPFileService forwards from the file service, each with the
 * task wrapped as an MPMediaTask.
 */
package com.mpaas.multimedia.adapter.api.file;

import com.mpaas.multimedia.adapter.api.MPMediaTask;

public interface MPFileDownloadCallback {

    void onDownloadStart(MPMediaTask task);

    void onDownloadProgress(MPMediaTask task, int progress);

    void onDownloadFinished(MPMediaTask task, MPFileRes res);

    void onDownloadError(MPMediaTask task, MPFileRes res);
}
