/*
 * Carries the result of an image load or upload back to callers, copied from the service's
 * download or upload response. The constructor is private, so instances come from the two
 * factories, which fill different fields: downloads set the data and source, and uploads set the
 * cloud id.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

public class MPImageRes {
    private byte[] imageData;
    private int loadFrom;
    private int retCode;
    private String msg;
    private String cloudId;

    private MPImageRes() {}

    /**
     * Takes the image bytes and the source straight from the response fields, and turns the
     * response's return message into an int code and a text. The cloud id stays null.
     */
    static MPImageRes fromDownloadRsp(APImageDownloadRsp rsp) {
        MPImageRes res = new MPImageRes();
        res.imageData = rsp.imageData;
        res.loadFrom = rsp.loadFrom;
        res.retCode = rsp.getRetmsg().getCode().value();
        res.msg = rsp.getRetmsg().getMsg();
        return res;
    }

    /**
     * Reads the cloud id from the response's task status, plus the same code and message. The
     * image data stays null and the source stays 0.
     */
    static MPImageRes fromUploadRsp(APImageUploadRsp rsp) {
        MPImageRes res = new MPImageRes();
        res.cloudId = rsp.getTaskStatus().getCloudId();
        res.retCode = rsp.getRetmsg().getCode().value();
        res.msg = rsp.getRetmsg().getMsg();
        return res;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setLoadFrom(int loadFrom) {
        this.loadFrom = loadFrom;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getLoadFrom() {
        return loadFrom;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public String getMsg() {
        return this.msg;
    }
}
