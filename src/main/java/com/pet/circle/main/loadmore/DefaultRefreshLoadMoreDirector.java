/*
 * Coordinates pull-to-refresh and load-more for a list. start has the builder create the page and
 * register this object as both listeners on the layout. onRefresh resets the page to 1 and
 * onLoadMore advances it, and both hand the page to the request command. Results return through
 * onResponse, which calls loadFinish to end the layout state and settle the page, then replaces or
 * appends the adapter data. pageIndexSet holds the indexes with a request in flight, so the same
 * page is not requested twice.
 */
package com.pet.circle.main.loadmore;

import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.pet.circle.main.loadmore.core.ILoadMoreListAdapter;
import com.pet.circle.main.loadmore.core.ILoadMoreListenerAdapter;
import com.pet.circle.main.loadmore.core.IPage;
import com.pet.circle.main.loadmore.core.IRefreshLayoutAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLayoutFactory;
import com.pet.circle.main.loadmore.core.IRefreshListenerAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLoadMoreDirector;
import com.pet.circle.main.loadmore.core.IRequestListCommand;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 默认的刷新操作的 Manager
 */
public class DefaultRefreshLoadMoreDirector implements ILoadMoreListenerAdapter, IRefreshListenerAdapter, IRefreshLoadMoreDirector {

    /**
     * 刷新执行者
     */
    private final IRequestListCommand requestCommand;

    /**
     * 初始化后刷新和加载更多的布局构造者
     */
    LoadMoreLayoutBuilder layoutBuilder;

    /**
     * 存放正在网络请求的分页
     */
    private final LinkedHashSet<Integer> pageIndexSet = new LinkedHashSet<>();

    /**
     * 使用默认布局构建者
     *
     * @param requestCommand
     */
    public DefaultRefreshLoadMoreDirector(IRequestListCommand requestCommand) {
        this(requestCommand, new LoadMoreLayoutBuilder());
    }

    /**
     * 带刷新布局的操作
     *
     * @param requestCommand 请求命令
     * @param layoutBuilder  布局构建者
     */
    public DefaultRefreshLoadMoreDirector(IRequestListCommand requestCommand, LoadMoreLayoutBuilder layoutBuilder) {
        this.requestCommand = requestCommand;
        this.layoutBuilder = layoutBuilder;
    }

    /**
     * 开始进入请求操作
     *
     * @param page 分页
     */
    private void startRequest(IPage page) {
        // An index already in pageIndexSet is dropped. Before the first refresh succeeds, nextPage
        // leaves the index at 1, so a load-more fired during the initial refresh would otherwise
        // request page 1 again.
        int pageIndex = page.getPageIndex();

        // 阻止正在加载的分页重复进入
        if (pageIndexSet.contains(pageIndex)) {
            return;
        }
        pageIndexSet.add(pageIndex);

        requestCommand.requestList(page);
    }


    @Override
    public IRefreshLoadMoreDirector start(IRefreshLayoutAdapter refreshLayoutAdapter, boolean autoRefresh) {
        layoutBuilder.build(refreshLayoutAdapter, autoRefresh, this, this);

        return this;
    }

    @Override
    public void loadFinish(boolean hasMore, boolean isSuccessful) {
        if (layoutBuilder == null) {
            return;
        }

        // The index is read before finishLoad, which may roll it back on failure, so the index
        // removed below is the one whose request just ended.
        IPage page = layoutBuilder.getPage();
        int pageIndex = page.getPageIndex();

        // 刷新布局
        layoutBuilder.getLoadLayoutFactory().loadFinish(page.refreshing(), hasMore);

        // 改变分页状态
        page.setHasMore(hasMore).finishLoad(isSuccessful);

        pageIndexSet.remove(pageIndex);
    }

    @Override
    public void onLoadMore(IRefreshLayoutAdapter refreshLayout) {
        Logger.debugTagged("refresh", "==onLoadMore");

        // With no command or no pages left, loadFinish(false, true) is issued directly so the
        // load-more indicator stops and the footer shows no more data. Passing true as success
        // avoids rolling the page back.
        if (requestCommand == null || !layoutBuilder.getPage().hasMore()) {
            // 防止 onLoadMore 时, 没有对应的 LoadFinish 起作用
            loadFinish(false, true);
            return;
        }

        // nextPage changes and returns the shared page, so the page already holds the new index
        // while the request runs.
        startRequest(layoutBuilder.getPage().nextPage());
    }

    @Override
    public void onRefresh(IRefreshLayoutAdapter refreshLayout) {
        Logger.debugTagged("refresh", "==onRefresh");

        if (requestCommand == null) {
            return;
        }
        IPage page = layoutBuilder.getPage();
        IPage refreshPage = page.setRefreshing();
        // 刷新后，之前正在加载更多的分页不再占用
        pageIndexSet.retainAll(Collections.singleton(refreshPage.getPageIndex()));
        startRequest(refreshPage);
    }

    @Override
    public void refresh() {
        // Passes null because onRefresh does not use its layout argument.
        onRefresh(null);
    }

    /**
     * 每次请求完成后， 回调更新 adapter 的数据
     *
     * @param adapter   适配器
     * @param list      数据列表
     * @param isRefresh 刷新状态
     * @param hasMore   是否有更多的数据
     * @param <T>
     */
    @Override
    public <T> void onResponse(ILoadMoreListAdapter<T> adapter,
                               List<T> list,
                               boolean isRefresh,
                               boolean hasMore) {

        // Success means a non-null, non-empty list, so an empty load-more result counts as failed
        // and rolls the page index back by one.
        loadFinish(hasMore, list != null && list.size() > 0);

        if (adapter == null) {
            return;
        }

        if (isRefresh) {
            // On refresh, a null list becomes empty so the adapter is cleared instead of keeping
            // stale rows; adapter exceptions are logged and not rethrown.
            if (list == null) {
                list = new ArrayList<>();
            }

            try {
                adapter.replaceData(list);
            } catch (Exception error) {
                Logger.debugTagged("refresh",
                        "==adapter 替换数据报错! " +
                                "adapter:" + adapter +
                                " isRefresh:" + isRefresh +
                                " hasMore:" + hasMore +
                                " error:" + (error.getMessage() == null ? "" : error.getMessage()) +
                                " list: " + list);
            }
        } else {
            // An empty load-more result leaves the adapter unchanged.
            if (EmptyUtils.isEmpty(list)) {
                return;
            }

            try {
                adapter.addData(list);
            } catch (Exception error) {
                Logger.debugTagged("refresh",
                        "==adapter 增加数据报错! " +
                                "adapter:" + adapter +
                                " isRefresh:" + isRefresh +
                                " hasMore:" + hasMore +
                                " error:" + (error.getMessage() == null ? "" : error.getMessage()) +
                                " list: " + list);
            }
        }
    }

    @Override
    public IPage getPage() {
        return layoutBuilder == null ? null : layoutBuilder.getPage();
    }

    @Override
    public IRefreshLayoutFactory getRefreshLayoutFactory() {
        return layoutBuilder.getLoadLayoutFactory();
    }

    @Override
    public DefaultRefreshLoadMoreDirector setLoadLayoutBuilder(LoadMoreLayoutBuilder builder) {
        this.layoutBuilder = builder;

        return this;
    }
}
