/*
 * Offers file upload, download, cancel and cache deletion as one shared instance that adapts
 * caller requests and callbacks to the file service. Each transfer turns an MPFileReq into a
 * service request. When a callback is given, it is wrapped in an anonymous service callback that
 * rewraps each task model as an MPMediaTask and each response as an MPFileRes, and both are handed
 * to the service. The asynchronous methods return the task the service reports. The sync variants
 * return the converted response directly. getInstance runs initialize with the context, and the
 * underlying service is fetched on first use.
 */
package com.mpaas.multimedia.adapter.api.file;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;
import com.mpaas.multimedia.adapter.api.MPMediaService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;

public class MPFileService extends MPMediaService {
    private static MPFileService instance;
    private APMFileService fileService;

    /**
     * Creates the instance lazily with a double check under the class lock. The context is used
     * only by the first call, which also runs the inherited initialize; later calls ignore cxt.
     */
    public static MPFileService getInstance(Context cxt) {
        if (instance == null) {
            synchronized (MPFileService.class) {
                if (instance == null) {
                    instance = new MPFileService();
                    MPFileService.initialize(cxt);
                }
            }
        }
        return instance;
    }

    /**
     * With a null callback, null goes to the service and no events reach the caller. The returned
     * task wraps the model the service returns at once.
     */
    public MPMediaTask download(MPFileReq req, MPFileDownloadCallback callback) {
        APMultimediaTaskModel response;
        APFileDownCallback downloadCallback = null;
        if (callback != null) {
            downloadCallback = new APFileDownCallback() {

                @Override
                public void onDownloadStart(APMultimediaTaskModel task) {
                    callback.onDownloadStart(MPMediaTask.fromModel(task));
                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel task, int fileSize, long finishSize, long loadSpeed) {
                    // Only the service's first size argument reaches the caller as progress. The
                    // finished size and the speed are dropped.
                    callback.onDownloadProgress(MPMediaTask.fromModel(task), fileSize);
                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
                    callback.onDownloadFinished(MPMediaTask.fromModel(task), MPFileRes.fromDownloadRsp(rsp));
                }

                @Override
                public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
                    callback.onDownloadError(MPMediaTask.fromModel(task), MPFileRes.fromDownloadRsp(rsp));
                }

                // This service event has no counterpart in MPFileDownloadCallback, so it ends
                // here.
                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel task, int fileSize, int finishSize, long encryptedSize, long decryptedSize) {
                    // batch progress is not forwarded
                }
            };
        }
        response = this.getFileService().downLoad(req.toDownloadRequest(), downloadCallback, null);
        return MPMediaTask.fromModel(response);
    }

    /**
     * Mirrors download: the callback is wrapped only when present, and the task the service
     * reports for the started upload is returned.
     */
    public MPMediaTask upload(MPFileReq req, MPFileUploadCallback callback) {
        APMultimediaTaskModel fileRsp;
        APFileUploadCallback fileUploadCallback = null;
        if (callback != null) {
            fileUploadCallback = new APFileUploadCallback() {
                @Override
                public void onUploadStart(APMultimediaTaskModel task) {
                    callback.onUploadStart(MPMediaTask.fromModel(task));
                }

                @Override
                public void onUploadProgress(APMultimediaTaskModel task, int filesize, long finishsize, long loadspeed) {
                    callback.onUploadProgress(MPMediaTask.fromModel(task), filesize);
                }

                @Override
                public void onUploadFinished(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                    callback.onUploadFinished(MPMediaTask.fromModel(task), MPFileRes.fromUploadRsp(rsp));
                }

                @Override
                public void onUploadError(APMultimediaTaskModel task, APFileUploadRsp rsp) {
                    callback.onUploadError(MPMediaTask.fromModel(task), MPFileRes.fromUploadRsp(rsp));
                }
            };
        }
        fileRsp = this.getFileService().upLoad(req.toUploadRequest(), fileUploadCallback, null);
        return MPMediaTask.fromModel(fileRsp);
    }

    /**
     * Sends the same request as upload, but with no callbacks. Returns the service's response
     * converted to an MPFileRes, including the cloud id.
     */
    public MPFileRes uploadSync(MPFileReq req) {
        APFileUploadRsp response = this.getFileService().upLoadSync(req.toUploadRequest(), null, null);
        return MPFileRes.fromUploadRsp(response);
    }

    /**
     * Passes the identifier unchanged to the service's upload cancel. Which value it must match is
     * decided by the service.
     */
    public void cancelUpload(String identify) {
        this.getFileService().cancelUp(identify);
    }

    /**
     * Builds the download request from the cloud id and save path and returns the converted
     * response. This result carries no cloud id.
     */
    public MPFileRes downloadSync(MPFileReq req) {
        APFileDownloadRsp rsp = this.getFileService().downLoadSync(req.toDownloadRequest(), null, null);
        return MPFileRes.fromDownloadRsp(rsp);
    }

    public void cancelDownload(String s) {
        this.getFileService().cancelLoad(s);
    }

    /**
     * Returns the service's boolean result for removing the cached file stored under this id.
     */
    public boolean deleteCache(String fileId) {
        return this.getFileService().deleteFileCache(fileId);
    }

    private MPFileService() {}

    /**
     * Fetches the file service from NoAlipayFrameworkUtils on first use and keeps it. The class
     * lock is the same one getInstance uses.
     */
    private APMFileService getFileService() {
        if (this.fileService == null) {
            synchronized (MPFileService.class) {
                if (this.fileService == null) {
                    this.fileService = NoAlipayFrameworkUtils.getMediaService(APMFileService.class);
                }
            }
        }
        return this.fileService;
    }
}
