/*
 * Routes the protocol-update type to a synchronous executor and offers no asynchronous one; remote
 * interface lookup passes through to the base class unchanged.
 */
package com.cytavel.userbundle.transactor;

import android.os.Bundle;

import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.transactorlibrary.IAsyncExecute;
import com.cytavel.transactorlibrary.ISyncExecute;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.userbundle.remote.protocolupdate.ProtocolUpdateSyncExecute;

@Deprecated
public class UserProtocolUpdateTransactor extends BaseTransactor implements IRemote {

    /**
     * Adds nothing over BaseTransactor; arguments and result pass through as they are.
     */
    @Override
    public <T> T getRemoteInterface(Class<T> clazz, Bundle bundle) {
        return super.getRemoteInterface(clazz, bundle);
    }

    @Override
    public ISyncExecute getSyncExecute(String type) {

        // Unlike the other transactors here, this comparison is case-sensitive, so
        // "User.ProtocolUpdate" returns null.
        if ("user.protocolUpdate".equals(type)) {
            return new ProtocolUpdateSyncExecute(type);
        }

        return null;
    }

    @Override
    public IAsyncExecute getAsyncExecute(String type) {
        return null;
    }
}
