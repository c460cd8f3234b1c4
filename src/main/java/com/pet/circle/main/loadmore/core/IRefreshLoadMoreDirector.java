/*
 * Coordinates paging by holding the page and the layout factory and starting on a layout, with an
 * optional auto-refresh. onResponse hands a page of results to the list adapter together with the
 * has-more and success flags.
 */
package com.pet.circle.main.loadmore.core;

import com.pet.circle.main.loadmore.LoadMoreLayoutBuilder;

import java.util.List;

public interface IRefreshLoadMoreDirector extends IResponseStatus {
    IPage getPage();
    IRefreshLayoutFactory getRefreshLayoutFactory();

    <T> void onResponse(ILoadMoreListAdapter<T> adapter, List<T> data, boolean hasMore, boolean success);

    IRefreshLoadMoreDirector start(IRefreshLayoutAdapter refresh, boolean autoRefresh);

    IRefreshLoadMoreDirector setLoadLayoutBuilder(LoadMoreLayoutBuilder builder);

    void refresh();
}
