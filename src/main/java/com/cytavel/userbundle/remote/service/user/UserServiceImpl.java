/*
 * Supplies the user execution service with its transactors and its Ali executor. Each getter that
 * returns an object builds a new one on every call, and two getters return null.
 */
package com.cytavel.userbundle.remote.service.user;

import androidx.fragment.app.Fragment;

import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.user.service.services.execute.IUserExecuteService;
import com.cytavel.user.service.services.execute.ali.IUserAliExecute;
import com.cytavel.user.service.services.execute.cache.IUserCacheService;
import com.cytavel.userbundle.remote.zmxy.AliExecute;
import com.cytavel.userbundle.transactor.MessageNumsTransactor;
import com.cytavel.userbundle.transactor.UserHelloBTransactor;
import com.cytavel.userbundle.transactor.UserProtocolUpdateTransactor;
import com.cytavel.userbundle.transactor.UserSharedAccountTransactor;

public class UserServiceImpl implements IUserExecuteService {

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        // Returns null, so callers must check before using a fragment class.
        return null;
    }

    @Override
    public BaseTransactor getLoginTransactor() {
        // Builds a new transactor per call, so no transactor state carries over between uses.
        return new UserHelloBTransactor();
    }

    @Override
    public BaseTransactor getAuthTransactor() {
        return new UserSharedAccountTransactor();
    }

    @Override
    public BaseTransactor getDepositTransactor() {
        return new UserProtocolUpdateTransactor();
    }

    @Override
    public BaseTransactor getRealNameTransactor() {
        return new MessageNumsTransactor();
    }

    @Override
    public IUserAliExecute getAliExecute() {
        // Each call creates a new AliExecute, which holds no fields of its own.
        return new AliExecute();
    }

    @Override
    public IUserCacheService getCacheService() {
        // Returns null rather than a cache service, so callers must handle its absence.
        return null;
    }
}
