/*
 * Holds the page state and layout factory for a refresh setup and joins them in build. build
 * supplies a DefaultPageImpl and a DefaultRefreshLayoutFactory when none were set, lets the
 * factory attach both listeners to the layout, and triggers an immediate refresh if asked. The
 * director reads page and factory back through the getters, which return null before build unless
 * they were set beforehand.
 */
package com.pet.circle.main.loadmore;

import com.pet.circle.main.loadmore.core.ILoadMoreListenerAdapter;
import com.pet.circle.main.loadmore.core.IPage;
import com.pet.circle.main.loadmore.core.IRefreshLayoutAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLayoutFactory;
import com.pet.circle.main.loadmore.core.IRefreshListenerAdapter;

/**
 * 刷新布局（xml）和分页初始化
 */
public class LoadMoreLayoutBuilder {
    /**
     * 需要初始化的刷新布局工厂
     */
    IRefreshLayoutFactory loadLayoutFactory;
    /**
     * 当前分页参数
     */
    private IPage page;
    /**
     * 是否需要初始化刷新
     */
    private boolean autoRefresh = false;

    /**
     * 初始化刷新
     *
     * @param refreshLayoutAdapter
     * @param autoRefresh
     * @param refreshListenerAdapter
     * @param loadMoreListenerAdapter
     */
    public void build(IRefreshLayoutAdapter refreshLayoutAdapter,
                      boolean autoRefresh,
                      IRefreshListenerAdapter refreshListenerAdapter,
                      ILoadMoreListenerAdapter loadMoreListenerAdapter) {
        // Only missing parts get defaults, so a page or factory given through setPage or
        // setLayoutFactory before build is kept.
        if (page == null) {
            page = new DefaultPageImpl();
        }

        if (loadLayoutFactory == null) {
            loadLayoutFactory = new DefaultRefreshLayoutFactory();
        }
        // 初始化布局
        loadLayoutFactory.initView(refreshLayoutAdapter, refreshListenerAdapter, loadMoreListenerAdapter);

        // 设置是否自动刷新, 需要时立即触发刷新
        setAutoRefresh(autoRefresh);

        // The layout is read back from the factory rather than taken from the argument, so a
        // layout the factory did not store skips the automatic refresh.
        IRefreshLayoutAdapter adapter = loadLayoutFactory.getRefreshLayout();
        if (getAutoRefresh() && adapter != null) {
            adapter.autoAdapterRefresh();
        }
    }

    public boolean getAutoRefresh() {
        return autoRefresh;
    }

    public LoadMoreLayoutBuilder setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public IRefreshLayoutFactory getLoadLayoutFactory() {
        return loadLayoutFactory;
    }

    public IPage getPage() {
        return page;
    }

    public LoadMoreLayoutBuilder setLayoutFactory(IRefreshLayoutFactory factory) {
        this.loadLayoutFactory = factory;

        return this;
    }

    public LoadMoreLayoutBuilder setPage(IPage page) {
        this.page = page;

        return this;
    }
}
