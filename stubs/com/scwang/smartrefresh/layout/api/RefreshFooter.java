// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): the view below the content that shows loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * @return whether the footer shows the no-more-data state
     */
    boolean setNoMoreData(boolean noMoreData);
}
