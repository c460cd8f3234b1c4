/*
 * Library-neutral view of a pull-to-refresh layout, so paging code can finish loads, switch
 * refresh or load-more on and off, and attach listeners without depending on the widget class.
 * Every method except setVisibility returns the layout, so calls can be chained.
 */
package com.pet.circle.main.loadmore.core;

public interface IRefreshLayoutAdapter {
    void setVisibility(int visibility);

    IRefreshLayoutAdapter finishAdapterLoadMore();

    /**
     * Ends a load-more and marks the layout as having no further pages.
     */
    IRefreshLayoutAdapter finishAdapterLoadMoreWithNoMoreData();

    IRefreshLayoutAdapter finishAdapterRefresh();

    IRefreshLayoutAdapter setAdapterEnableFooterFollowWhenLoadFinished(boolean enabled);

    IRefreshLayoutAdapter setAdapterEnableAutoLoadMore(boolean enabled);

    IRefreshLayoutAdapter setAdapterNoMoreData(boolean noMoreData);

    IRefreshLayoutAdapter setAdapterEnableLoadMore(boolean enabled);

    IRefreshLayoutAdapter setAdapterEnableRefresh(boolean enabled);

    IRefreshLayoutAdapter autoAdapterRefresh();

    IRefreshLayoutAdapter setRefreshListenerAdapter(IRefreshListenerAdapter listener);

    IRefreshLayoutAdapter setLoadMoreListenerAdapter(ILoadMoreListenerAdapter listener);
}
