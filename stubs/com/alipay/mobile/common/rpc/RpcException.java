// Stand-in for the mPaaS RPC failure (not served): a call that got no answer from the gateway.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    public static final int NO_GATEWAY = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int SERVER_ERROR = 3;
    public static final int BAD_RESPONSE = 4;

    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
