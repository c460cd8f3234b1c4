/*
 * Declares a list API command that also requires login, so one object takes the list settings and
 * the login-required execution.
 */
package com.cytavel.bundlelibrary.cacheloader.loader;

import com.cytavel.bundlelibrary.business.command.inter.MustLoginApiCommand;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.bundlelibrary.cacheloader.command.ListApiCommand;

/**
 * 列表需要登录的Loader接口类
 *
 **/
public interface LoaderCommand<Data extends ListCacheItem> extends MustLoginApiCommand, ListApiCommand<Data> {

    interface Callback extends MustLoginApiCommand.Callback {
    }
}
