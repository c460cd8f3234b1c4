package com.cytavel.transactorlibrary.modulebridge.views;

import android.app.Activity;
import android.os.Bundle;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.IRespones;

/**
 * The caller's side of another module's transactor, obtained from that module's navigator by action.
 */
public class RemoteTransactor implements IRemoteTransactor {

    private final IRemote remote;

    private RemoteTransactor(IRemote remote) {
        this.remote = remote;
    }

    /**
     * Throws when no module serves the action or the module answers without a transactor; the
     * factory reports that as a failure.
     */
    public static RemoteTransactor crateRemoteTransactor(Activity context, String action) {
        final IRemote[] answer = new IRemote[1];
        final String[] error = new String[1];
        boolean served = ModuleManager.requestRemote(context, action, null, new IRespones() {
            @Override
            public void onResponse(IRemote remote, String message) {
                answer[0] = remote;
                error[0] = message;
            }
        });
        if (!served) {
            throw new IllegalStateException("no module serves " + action);
        }
        if (answer[0] == null) {
            throw new IllegalStateException(error[0] != null ? error[0] : "no transactor for " + action);
        }
        return new RemoteTransactor(answer[0]);
    }

    @Override
    public <T> T getRemoteInterface(Class<T> intent, Bundle data) {
        return remote.getRemoteInterface(intent, data);
    }

    @Override
    public Bundle call(String remoteName, Bundle callData, IResponse response) {
        return remote.call(remoteName, callData, response);
    }
}
