package com.cytavel.transactorlibrary.modulebridge.interfaces;

import android.os.Bundle;

/**
 * A module's object that other modules reach without a compile-time dependency: a named call with a
 * Bundle, or one of the executor interfaces looked up by type.
 */
public interface IRemote {

    Bundle call(String remoteName, Bundle callData, IRemoteTransactor.IResponse response);

    <T> T getRemoteInterface(Class<T> intent, Bundle data);
}
