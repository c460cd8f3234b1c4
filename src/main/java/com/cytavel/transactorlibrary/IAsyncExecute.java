/*
 * Contract for asynchronous execution. The overloads differ only in which of context, target and
 * parameters are supplied. Results come back through the IRemoteTransactor.IResponse callback
 * instead of a return value.
 */
package com.cytavel.transactorlibrary;

import android.content.Context;
import android.os.Bundle;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;

public interface IAsyncExecute {

    /**
     * In BaseAsyncExecute every other overload reduces to this one.
     */
    void executeAsync(Context context, String target, Bundle parameters, IRemoteTransactor.IResponse response);

    void executeAsync(Context context,String target,IRemoteTransactor.IResponse response);

    void executeAsync(Bundle parameters, IRemoteTransactor.IResponse response);

    void executeAsync(IRemoteTransactor.IResponse response);

    void executeAsync(String target, Bundle parameters, IRemoteTransactor.IResponse response);

    void executeAsync(String target,IRemoteTransactor.IResponse response);

    void executeAsync(Context context, Bundle parameters, IRemoteTransactor.IResponse response);

    void executeAsync(Context context,IRemoteTransactor.IResponse response);
}
