/*
 * Paging state with refresh and has-more flags, a page index and an advance step, whose setters
 * return the page for chaining.
 */
package com.pet.circle.main.loadmore.core;

public interface IPage {
    boolean refreshing();

    IPage setRefreshing();

    IPage finishLoad(boolean success);

    boolean hasMore();

    IPage setHasMore(boolean hasMore);

    int getPageIndex();

    IPage nextPage();
}
