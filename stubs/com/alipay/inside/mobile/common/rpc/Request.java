// Stand-in for the Inside RPC transport's request base (com.alipay.inside.mobile.common.rpc), not
// served here: the type HttpUrlRequest extends; the requests carry their own url, body and headers.
package com.alipay.inside.mobile.common.rpc;

public abstract class Request {
}
