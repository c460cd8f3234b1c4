// Stand-in for the H5 container's worker SDK (not served): a worker run in a web view; its messages to
// the container start with its bridge token.
package com.alipay.mobile.worker;

public abstract class WebWorker implements H5Worker {
    public abstract String getBridgeToken();
}
