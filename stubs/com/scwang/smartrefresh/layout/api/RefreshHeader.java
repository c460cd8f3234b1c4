// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): the view above the content that a pull-down reveals.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
