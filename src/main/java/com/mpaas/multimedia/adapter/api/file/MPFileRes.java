/*
 * Carries the result of a file transfer back to callers, copied from the service's upload or
 * download response. The constructor is private, so instances come only from the two package
 * factories. The setters let callers change the values afterwards.
 */
package com.mpaas.multimedia.adapter.api.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

public class MPFileRes {
    private String traceId;
    private int retCode;
    private String msg;
    private String cloudId;

    private MPFileRes() {}

    /**
     * Copies the return code, message and trace id. A download response leaves the cloud id null.
     */
    static MPFileRes fromDownloadRsp(APFileDownloadRsp rsp) {
        MPFileRes res = new MPFileRes();
        res.retCode = rsp.getRetCode();
        res.msg = rsp.getMsg();
        res.traceId = rsp.getTraceId();
        return res;
    }

    /**
     * Copies the code, message and trace id, and also reads the cloud id from the request object
     * held inside the upload response.
     */
    static MPFileRes fromUploadRsp(APFileUploadRsp rsp) {
        MPFileRes res = new MPFileRes();
        res.cloudId = rsp.getFileReq().getCloudId();
        res.retCode = rsp.getRetCode();
        res.msg = rsp.getMsg();
        res.traceId = rsp.getTraceId();
        return res;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public int getRetCode() {
        return this.retCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }
}
