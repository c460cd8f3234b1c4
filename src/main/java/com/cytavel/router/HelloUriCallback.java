/*
 * Result callback for HelloUriHandler subclasses: success, or an error result code.
 */
package com.cytavel.router;

/**
 * UriHandler的回调
 */
public interface HelloUriCallback {

    void onSuccess();

    void onError(int code);
}
