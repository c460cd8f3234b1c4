/*
 * Holds the caller's file transfer settings and turns them into the service request type, using
 * different fields for each direction. One object can serve both directions. Upload reads the
 * identifier, data and alias name. Download reads the cloud id and the identifier.
 */
package com.mpaas.multimedia.adapter.api.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;

public class MPFileReq {
    private String uploadIdentifier;
    private byte[] uploadData;
    private String aliasFileName;
    private String cloudId;

    public String getUploadIdentifier() {
        return uploadIdentifier;
    }

    public void setUploadIdentifier(String uploadIdentifier) {
        this.uploadIdentifier = uploadIdentifier;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }

    public String getAliasFileName() {
        return this.aliasFileName;
    }

    public void setAliasFileName(String aliasFileName) {
        this.aliasFileName = aliasFileName;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public byte[] getUploadData() {
        return this.uploadData;
    }

    public String getCloudId() {
        return cloudId;
    }

    /**
     * Builds a new upload request on each call from the identifier, data and alias name. The cloud
     * id is not copied, so a cloud id set for downloads has no effect here.
     */
    APFileReq toUploadRequest() {
        APFileReq request = new APFileReq();
        request.setUploadIdentifier(uploadIdentifier);
        request.setUploadData(uploadData);
        request.setAliasFileName(aliasFileName);
        return request;
    }

    /**
     * Builds a new download request from the cloud id and the save path only. Upload data and
     * alias name are left out.
     */
    APFileReq toDownloadRequest() {
        APFileReq request = new APFileReq();
        request.setCloudId(cloudId);
        // the upload identifier doubles as the local save path for downloads
        request.setSavePath(uploadIdentifier);
        return request;
    }
}
