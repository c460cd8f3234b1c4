/*
 * Exposes the message-count remote only as an asynchronous operation: a matching type gets a fresh
 * MessageNumsExecute carrying that type, and every other request resolves to null.
 */
package com.cytavel.userbundle.transactor;

import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.transactorlibrary.IAsyncExecute;
import com.cytavel.transactorlibrary.ISyncExecute;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.userbundle.remote.messagenums.MessageNumsExecute;

public class MessageNumsTransactor extends BaseTransactor implements IRemote {

    @Override
    public ISyncExecute getSyncExecute(String type) {
        return null;
    }

    @Override
    public IAsyncExecute getAsyncExecute(String type) {
        // Matching ignores case, so "USER.MESSAGESNUMS" also matches.
        if ("user.messagesNums".equalsIgnoreCase(type)) {
            return new MessageNumsExecute(type);
        }
        return null;
    }
}
