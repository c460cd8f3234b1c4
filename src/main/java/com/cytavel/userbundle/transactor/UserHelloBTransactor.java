/*
 * Serves the helloB remote only through the synchronous path, building a new HelloBRuleExecute per
 * request; the asynchronous lookup returns null for every type.
 */
package com.cytavel.userbundle.transactor;

import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.transactorlibrary.IAsyncExecute;
import com.cytavel.transactorlibrary.ISyncExecute;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.userbundle.remote.hellob.HelloBRuleExecute;

public class UserHelloBTransactor extends BaseTransactor implements IRemote {

    @Override
    public ISyncExecute getSyncExecute(String type) {

        // Case-insensitive, so "User.HelloB" matches too.
        if ("user.helloB".equalsIgnoreCase(type)) {
            return new HelloBRuleExecute(type);
        }

        return null;
    }

    @Override
    public IAsyncExecute getAsyncExecute(String type) {
        return null;
    }
}
