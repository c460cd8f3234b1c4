package com.dalbelio.hybrid.entity;

/**
 * The result of a hybrid call as H5 receives it: the call's callback id, a result code, a message
 * and the data.
 */
public class HyCallBack {
    private String callbackId;
    private int code;
    private String msg;
    private Object data;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
