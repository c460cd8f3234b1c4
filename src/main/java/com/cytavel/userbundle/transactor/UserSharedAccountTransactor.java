/*
 * Maps the shared-account type, compared without regard to case, to a new SharedAccountSyncExecute
 * on the synchronous path; any other name, and every asynchronous request, yields null.
 */
package com.cytavel.userbundle.transactor;

import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.transactorlibrary.IAsyncExecute;
import com.cytavel.transactorlibrary.ISyncExecute;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.userbundle.remote.sharedaccount.SharedAccountSyncExecute;

public class UserSharedAccountTransactor extends BaseTransactor implements IRemote {

    @Override
    public ISyncExecute getSyncExecute(String role) {

        if ("user.sharedAccount".equalsIgnoreCase(role)) {
            return new SharedAccountSyncExecute(role);
        }

        return null;
    }

    @Override
    public IAsyncExecute getAsyncExecute(String type) {
        return null;
    }
}
