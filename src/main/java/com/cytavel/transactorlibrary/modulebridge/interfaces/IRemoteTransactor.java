package com.cytavel.transactorlibrary.modulebridge.interfaces;

import android.os.Bundle;

/**
 * A prepared link to another module's transactor.
 */
public interface IRemoteTransactor extends IRemoteContext {

    <T> T getRemoteInterface(Class<T> intent, Bundle data);

    Bundle call(String remoteName, Bundle callData, IResponse response);

    /** Answer of an asynchronous remote call. */
    interface IResponse {
        void OnResponse(Bundle output);
    }
}
