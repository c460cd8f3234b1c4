/*
 * Adds a typed success result to the shared cancel, failure and lifecycle callbacks.
 */
package com.cytavel.corebundle.net.command.inter;

public interface ApiCallback<T> extends BaseApiCommand.Callback {
    void onSuccess(T t);
}
