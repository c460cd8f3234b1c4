// Stand-in for the Inside RPC failure (not served): a gateway call that failed, with its result code and
// the message to show.
package com.alipay.inside.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;

    public RpcException(int code, String msg) {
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
