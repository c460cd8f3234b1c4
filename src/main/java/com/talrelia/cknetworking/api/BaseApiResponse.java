package com.talrelia.cknetworking.api;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 接口响应：code 为 0 表示成功，msg 为说明，数据由子类给出。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseApiResponse {

    private int code;

    private String msg;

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

    public abstract Object getData();
}
