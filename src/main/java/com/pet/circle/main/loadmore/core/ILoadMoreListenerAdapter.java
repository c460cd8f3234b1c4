/*
 * Callback a refresh layout invokes to request the next page, passing itself.
 */
package com.pet.circle.main.loadmore.core;

public interface ILoadMoreListenerAdapter {
    void onLoadMore(IRefreshLayoutAdapter refreshLayout);
}
