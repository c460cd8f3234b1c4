package com.rentatix.sinan.engine;

/**
 * 模板流程中的错误：code 为 {@link TemplatePrepareResult} 的错误码，msg 为说明
 */
public class SNException extends Exception {

    private final int code;
    private final String msg;

    public SNException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
