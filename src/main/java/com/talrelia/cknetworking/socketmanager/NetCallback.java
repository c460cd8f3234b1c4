package com.talrelia.cknetworking.socketmanager;

/**
 * Result of one request sent through the networking client: exactly one of the three is called.
 */
public interface NetCallback<T> {

    /** The request was cancelled before an answer came. */
    void onCancel();

    /** The request failed in transport or by the server's code. */
    void onFail(int errCode, String msg);

    /** The answer, already converted to the request's response type. */
    void onSuccess(T result);
}
