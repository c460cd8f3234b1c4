/*
 * Combines the login-required command with the cached list command, under one callback that
 * receives the login error as well as list results.
 */
package com.cytavel.bundlelibrary.cacheloader.command;

import com.cytavel.bundlelibrary.business.command.inter.MustLoginCommand;
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;

/**
 * 需要登录的列表缓存命令对象
 **/
public interface MustLoginListWithCacheCommand extends MustLoginCommand, ListWithCacheCommand {

    interface Callback<Item extends ListCacheItem> extends MustLoginCommand.Callback, ListWithCacheCommand.Callback<Item> {
    }
}
