// Stand-in for the H5 container's worker SDK (not served): a page's worker (its script runs apart from
// the page), as its controller talks to it.
package com.alipay.mobile.worker;

public interface H5Worker {
    /** The worker's JS bridge is ready. */
    void onAlipayJSBridgeReady();

    /** Posts the message to the worker's script. */
    void sendMessageToWorker(String type, String id, String message);
}
