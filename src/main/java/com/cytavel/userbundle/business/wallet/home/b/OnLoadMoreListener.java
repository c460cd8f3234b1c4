/*
 * Scroll listener that calls onLoadMore when a list using a LinearLayoutManager shows its last
 * item completely and holds more than four items.
 */
package com.cytavel.userbundle.business.wallet.home.b;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

  private String tag = "OnLoadMoreListener";

  //判断是否到了最后一个数据
  private int lastVisiblePosition;
  private int itemCount;
  private LinearLayoutManager layoutManager;

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      itemCount = layoutManager.getItemCount();
      //已经显示出来的最后一个的position
      lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
      // This is checked on every onScrolled call, so onLoadMore can run several times while the
      // last item stays fully visible. Other layout managers never trigger it.
      if (lastVisiblePosition == itemCount - 1 && itemCount > 4) {
        onLoadMore();
      }
    }
  }

  /**
   * 滑动到最后一项且数据多于4条时回调
   */
  public abstract void onLoadMore();

}
