/*
 * Declares the command that serves a list from cache plus network, and the callback through which
 * it reports a first-page refresh separately from a further page.
 */
package com.cytavel.bundlelibrary.cacheloader.command;

import com.cytavel.bundlelibrary.cacheloader.ListCacheItem;
import com.cytavel.corebundle.net.command.inter.CallbackLifeCycle;
import com.cytavel.corebundle.net.command.inter.FailedCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;

import java.util.List;

/**
 * 列表缓存接口
 *
 **/
public interface ListWithCacheCommand extends ICommand {


    /**
     * ListWithCacheCommandImpl calls onRefreshed only from its forward first-page load and
     * onLoadMore for cache pages and backward loads, on the main thread after checking isDestroy.
     */
    interface Callback<Item extends ListCacheItem> extends CallbackLifeCycle, FailedCallback {

        /**
         * 当刷新第一页(最新的数据）时回调
         *
         * @param items 数据列表
         */
        void onRefreshed(List<Item> items);

        /**
         * 当加载更多时回调
         *
         * @param items 加载的数据列表
         */
        void onLoadMore(List<Item> items);
    }


}
