// Stand-in for the Inside RPC transport's response base (com.alipay.inside.mobile.common.rpc), not
// served here: the body bytes a response holds.
package com.alipay.inside.mobile.common.rpc;

public abstract class Response {
    protected byte[] data;

    public byte[] getResData() {
        return data;
    }
}
