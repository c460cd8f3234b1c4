// Stand-in for the mPaaS multimedia SDK (not served): the common part of a transfer result.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileRsp {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_EXCEPTION = 1;
    public static final int CODE_ERR_PARAM_INVALID = 2;
    public static final int CODE_ERR_NETWORK = 3;
    public static final int CODE_ERR_SERVICE_UNAVAILABLE = 4;
    public static final int CODE_CANCELED = 5;

    private int retCode;
    private String msg;
    private String traceId;
    private APFileReq fileReq;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
        this.fileReq = fileReq;
    }
}
