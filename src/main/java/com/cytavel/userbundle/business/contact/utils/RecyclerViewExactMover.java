/*
 * Scrolls a RecyclerView so that a given adapter position ends flush with the top. The constructor
 * requires a LinearLayoutManager already set and throws otherwise, then registers the scroll
 * listener. moveToPosition handles targets above, inside or below the visible range; for a target
 * below, scrollToPosition only brings it into view, so a flag makes the next onScrolled finish by
 * scrolling the target's top offset.
 */
package com.cytavel.userbundle.business.contact.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewExactMover {

    private RecyclerView recyclerView;

    private boolean pendingScroll = false;

    private int targetPosition;

    private LinearLayoutManager layoutManager;

    public RecyclerViewExactMover(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("recyclerView " + recyclerView + " 未设置 LayoutManager");
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new RuntimeException("目前只支持 LinerLayoutManager 的场景");
        }
        this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (pendingScroll) {
                pendingScroll = false;
                // Converts the adapter position to a child index. Example: target 30, first
                // visible 25 gives child 5; outside the attached children nothing is adjusted.
                int range = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (range >= 0 && range < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(range).getTop();
                    recyclerView.scrollBy(0, top);
                }
            }
        }
    };

    /**
     * 精准移动
     */
    public void moveToPosition(int position) {
        targetPosition = position;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible item is shown at the top by scrollToPosition
        // alone.
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // A visible target is child (position - firstItem); scrolling by its top moves it to
            // the top edge.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
            pendingScroll = true;
        }
    }
}
