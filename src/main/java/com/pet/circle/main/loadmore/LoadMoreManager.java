/*
 * Static entry point that builds a director with a fresh builder and a
 * DefaultRefreshLayoutFactory, then starts it on the given layout.
 */
package com.pet.circle.main.loadmore;

import com.pet.circle.main.loadmore.core.IRefreshLayoutAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLoadMoreDirector;
import com.pet.circle.main.loadmore.core.IRequestListCommand;

public class LoadMoreManager {

    /***
     *
     * @param refreshLayout 刷新布局
     * @param onRequestListCommand 请求实现
     */
    public static IRefreshLoadMoreDirector initLoadMore(IRefreshLayoutAdapter refreshLayout, IRequestListCommand onRequestListCommand) {

        // Defaults to no automatic refresh, which leaves the first load to the caller.
        return initLoadMore(refreshLayout, false, onRequestListCommand);
    }

    public static IRefreshLoadMoreDirector initLoadMore(IRefreshLayoutAdapter refreshLayout, boolean autoRefresh, IRequestListCommand onRequestListCommand) {
        // A null layout returns null instead of a director, so callers must check the result.
        if(refreshLayout == null) {
            return null;
        }

        LoadMoreLayoutBuilder layoutBuilder = new LoadMoreLayoutBuilder()
                .setLayoutFactory(new DefaultRefreshLayoutFactory());


        return new DefaultRefreshLoadMoreDirector(onRequestListCommand, layoutBuilder).start(refreshLayout, autoRefresh);
    }
}
