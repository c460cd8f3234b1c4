/*
 * Carries the outcome of a template's prepare flow as an integer code and a message. The negative
 * constants name the failure kinds, and SNException codes such as CODE_INVALID_TEMPLATE come in
 * through the exception constructor.
 */
package com.rentatix.sinan.engine;

/**
 * 准备结果
 */
public class TemplatePrepareResult {
    public static final int CODE_FAILURE = -1;//失败
    public static final int CODE_SKIPPED = -2;//跳过
    public static final int CODE_INVALID_TEMPLATE = -3;//无效模板
    public static final int CODE_UNSUPPORTED  = -4;//不支持该模板
    public static final int CODE_EXCEPTION = -100;
    public static final int CODE_UNKNOWN_ERROR = -101;


    private int code;
    private String message;

    public TemplatePrepareResult(int errorCode, String msg) {
        code = errorCode;
        message = msg;
    }

    public TemplatePrepareResult(SNException e) {
        code = e.getCode();
        message = e.getMsg();
    }

    /**
     * Any exception maps to CODE_EXCEPTION and keeps its message, which may be null. The
     * SNException constructor keeps that exception's own code instead.
     */
    public static TemplatePrepareResult fromException(Exception e){
        return new TemplatePrepareResult(CODE_EXCEPTION, e.getMessage());
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only CODE_SKIPPED counts as skipped; any other code returns false.
     */
    public boolean isSkipped(){
        return code == CODE_SKIPPED;
    }

    @Override
    public String toString() {
        return "code is " + code + " , msg is " + message;
    }
}
