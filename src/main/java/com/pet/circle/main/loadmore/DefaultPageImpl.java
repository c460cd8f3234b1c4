/*
 * Tracks the 1-based page index of a paged list, whether more pages exist, and whether page 1 has
 * loaded successfully. The director advances it with nextPage before a load-more request and
 * settles it with finishLoad when the request ends.
 */
package com.pet.circle.main.loadmore;

import com.pet.circle.main.loadmore.core.IPage;

/**
 * 默认的分页操作的实现
 */
public class DefaultPageImpl implements IPage {

    /**
     * 当前页码
     */
    private int pageIndex = 1;
    /**
     * 是否可以加载更多数据
     */
    private boolean hasMore = true;
    /**
     * 刷新页码后, 是否使用过一次刷新操作, 这样才能操作 loadMore 事件
     */
    private boolean refreshed;

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public boolean refreshing() {
        return 1 == this.pageIndex;
    }

    @Override
    public IPage setRefreshing() {
        this.pageIndex = 1;
        return this;
    }

    @Override
    public IPage nextPage() {
        // The index stays at 1 until a refresh has succeeded, so load-more cannot move past a
        // first page that never loaded.
        if (hasMore && refreshed) {
            this.pageIndex++;
        }
        return this;
    }

    @Override
    public IPage setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    @Override
    public boolean hasMore() {
        return this.hasMore;
    }

    @Override
    public IPage finishLoad(boolean isSuccessful) {

        if (isSuccessful && pageIndex == 1) {
            refreshed = true;
        }
        // A failed load-more rolls back: page 3 failing returns to 2, so the next nextPage retries
        // 3.
        if (!isSuccessful && pageIndex > 1) {
            this.pageIndex--;
        }

        return this;
    }
}
