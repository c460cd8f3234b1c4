package com.cytavel.transactorlibrary.modulebridge.kernal.navigator;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;

/**
 * The answer of a module's Navigator.requestRemote: the remote object that serves the action
 * (null when the module has none to give), and an error text, null when there was no error.
 */
public interface IRespones {

    void onResponse(IRemote remote, String errorMsg);
}
