/*
 * Adds a typed success handler to the login-required command callback.
 */
package com.cytavel.bundlelibrary.business.command;

import com.cytavel.bundlelibrary.business.command.inter.MustLoginApiCommand;

public interface MustLoginApiCallback<T> extends MustLoginApiCommand.Callback {
    void onApiSuccess(T t);
}
