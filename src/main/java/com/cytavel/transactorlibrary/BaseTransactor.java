/*
 * IRemote that hands out executors by key. getRemoteInterface reads the "target" string from the
 * bundle and dispatches on the requested interface class to the subclass's getSyncExecute or
 * getAsyncExecute. call always returns null.
 */
package com.cytavel.transactorlibrary;

import android.os.Bundle;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;

public abstract class BaseTransactor implements IRemote {

    public abstract ISyncExecute getSyncExecute(String key);

    public abstract IAsyncExecute getAsyncExecute(String key);

    @Override
    public Bundle call(String remoteName, Bundle callData, IRemoteTransactor.IResponse response) {
        return null;
    }

    @Override
    public <T> T getRemoteInterface(Class<T> intent, Bundle data) {
        // Stays null when no bundle is given, so subclasses must handle a null key.
        String key = null;
        if (data != null) {
            key = data.getString("target");
        }
        if (intent == ISyncExecute.class) { // ISyncExecute
            return (T) getSyncExecute(key);
        } else if (intent == IAsyncExecute.class) { // IAsyncExecute
            return (T) getAsyncExecute(key);
        }

        // Any class other than the two executor interfaces yields null.
        return null;
    }
}
