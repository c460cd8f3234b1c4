/*
 * Callback a refresh layout invokes on pull-to-refresh, passing itself.
 */
package com.pet.circle.main.loadmore.core;

public interface IRefreshListenerAdapter {
    void onRefresh(IRefreshLayoutAdapter refreshLayout);
}
