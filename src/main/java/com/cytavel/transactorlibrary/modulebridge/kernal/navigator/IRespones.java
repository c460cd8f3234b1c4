package com.cytavel.transactorlibrary.modulebridge.kernal.navigator;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;

/**
 * Answer of Navigator.requestRemote: the module's remote object for the action, or an error text.
 */
public interface IRespones {
    void onResponse(IRemote remote, String error);
}
