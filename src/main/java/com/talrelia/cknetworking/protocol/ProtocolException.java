package com.talrelia.cknetworking.protocol;

/**
 * 协议包解析失败（长度、编码或字段不合法）
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
