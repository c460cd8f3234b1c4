// Stand-in for the H5 container's worker SDK (not served): the controller of one worker, which the
// worker hands its messages and resource requests.
package com.alipay.mobile.worker;

import android.webkit.WebResourceResponse;

public abstract class H5WorkerControllerProvider {
    protected final H5Worker h5Worker;

    protected H5WorkerControllerProvider(H5Worker worker) {
        this.h5Worker = worker;
    }

    /** true: the message was the container's and is handled. */
    public abstract boolean handleMsgFromWorker(String message);

    /** The response to the worker's request of the URL; null: the worker loads it itself. */
    public abstract WebResourceResponse shouldInterceptRequest4Worker(String url);
}
