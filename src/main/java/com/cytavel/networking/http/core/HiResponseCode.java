/*
 * Integer result codes stored in HiResponse; ApiObserver.onError uses DATA_ERROR, NETWORK_ERROR
 * and GENERIC_ERROR for failures raised on the client side.
 */
package com.cytavel.networking.http.core;

/**
 * Desc        : 返回状态一些code定义
 */
public class HiResponseCode {

    public static final int ERROR_CODE_MINUS_2 = -2;

    public static final int ERROR_CODE_101 = 101;

    public static final int ERROR_CODE_102 = 102;

    /**
     * Holds the same 102 as ERROR_CODE_102, so a switch cannot list both as case labels.
     */
    public static final int ERROR_CODE_102_ALT = 102;

    public static final int ERROR_CODE_103 = 103;

    public static final int ERROR_CODE_10003 = -10003;

    public static final int NETWORK_ERROR = -10001;

    public static final int DATA_ERROR = -10002;

    public static final int UNKNOWN_ERROR = -999999;

    /**
     * 笼统错误码对应的是 未知的错误码
     */
    public static final int GENERIC_ERROR = UNKNOWN_ERROR;
}
