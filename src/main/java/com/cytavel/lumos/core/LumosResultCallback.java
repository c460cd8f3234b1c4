package com.cytavel.lumos.core;

/**
 * The result of one Lumos call: the reply as the asked type, or an error code and message.
 */
public interface LumosResultCallback<T> {

    void onSuccess(T result);

    void onFailed(String code, String msg);
}
