/*
 * Binds to one refresh layout adapter. initView stores the layout and attaches the pull-to-refresh
 * and load-more listeners, and loadFinish later ends the matching refresh or load-more state. A
 * null layout passed to initView leaves nothing stored, and loadFinish then does nothing.
 */
package com.pet.circle.main.loadmore;

import com.pet.circle.main.loadmore.core.ILoadMoreListenerAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLayoutAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLayoutFactory;
import com.pet.circle.main.loadmore.core.IRefreshListenerAdapter;

/**
 * 刷新的布局（刷新,加载更多的状态）
 */
public class DefaultRefreshLayoutFactory implements IRefreshLayoutFactory {

    private IRefreshLayoutAdapter mRefreshLayout;

    @Override
    public IRefreshLayoutAdapter getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * 初始化刷新布局
     *
     * @param refreshLayout
     * @param refreshListenerAdapter
     * @param loadMoreListenerAdapter
     */
    @Override
    public void initView(IRefreshLayoutAdapter refreshLayout,
                         IRefreshListenerAdapter refreshListenerAdapter,
                         ILoadMoreListenerAdapter loadMoreListenerAdapter) {
        if (refreshLayout == null) {
            return;
        }

        this.mRefreshLayout = refreshLayout;

        this.mRefreshLayout.setAdapterEnableFooterFollowWhenLoadFinished(true);
        // 设置事件监听者
        this.mRefreshLayout.setRefreshListenerAdapter(refreshListenerAdapter); // 下拉刷新
        this.mRefreshLayout.setLoadMoreListenerAdapter(loadMoreListenerAdapter); // 加载更多
    }

    /**
     * 加载完成后的操作
     *
     * @param refreshing
     * @param hasMore
     */
    @Override
    public void loadFinish(boolean refreshing, boolean hasMore) {
        if (mRefreshLayout == null) {
            return;
        }

        // Only a page-1 load ends the pull-to-refresh indicator, but the load-more state below is
        // settled in both cases.
        if (refreshing) {
            mRefreshLayout.finishAdapterRefresh();
        }

        // With no more data, the footer switches to its no-more-data state. Otherwise load-more is
        // finished and the no-more-data flag is cleared explicitly, so a list that earlier ran out
        // can page again after a refresh.
        if (!hasMore) {
            mRefreshLayout.finishAdapterLoadMoreWithNoMoreData();
        } else {
            mRefreshLayout.finishAdapterLoadMore();
            mRefreshLayout.setAdapterNoMoreData(false);
        }
    }
}
