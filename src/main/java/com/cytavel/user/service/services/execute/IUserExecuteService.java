/*
 * Single access point for the user module's parts: a Fragment class, and transactors for login,
 * authorization, deposit linking and real-name rules. It also hands out the Ali executor and the
 * cache service. Callers pick the transactor for the flow they run, and the interface sets no
 * order of calls.
 */
package com.cytavel.user.service.services.execute;

import androidx.fragment.app.Fragment;

import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.user.service.services.execute.ali.IUserAliExecute;
import com.cytavel.user.service.services.execute.cache.IUserCacheService;

public interface IUserExecuteService {


    /**
     * 返回fragment的类
     */
    Class<? extends Fragment> getFragmentClass();

    /**
     * 返回登录使用的事务
     */
    BaseTransactor getLoginTransactor();

    /**
     * 返回授权使用的事务
     */
    BaseTransactor getAuthTransactor();

    /**
     * 返回存管关联使用的事务
     */
    BaseTransactor getDepositTransactor();

    /**
     * 返回实名规则使用的事务
     */
    BaseTransactor getRealNameTransactor();

    /**
     * 返回执行器接口
     */
    IUserAliExecute getAliExecute();

    /**
     * 返回缓存服务
     */
    IUserCacheService getCacheService();

}
