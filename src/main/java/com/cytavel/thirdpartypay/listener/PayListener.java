package com.cytavel.thirdpartypay.listener;

/**
 * Outcome of one payment started on a third-party pay platform.
 */
public interface PayListener<T> {
    void onSuccess(T result);

    void onFailed(int errorCode, String errorMsg);
}
