/*
 * Owns the refresh layout: initView binds it to the refresh and load-more listeners, and
 * loadFinish reports a completed request.
 */
package com.pet.circle.main.loadmore.core;

public interface IRefreshLayoutFactory {
    void loadFinish(boolean success, boolean hasMore);

    void initView(IRefreshLayoutAdapter refreshLayout, IRefreshListenerAdapter refreshListener,
                  ILoadMoreListenerAdapter LoadListener);

    IRefreshLayoutAdapter getRefreshLayout();
}
