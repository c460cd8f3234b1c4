/*
 * Pull-to-refresh layout built on the library's SmartRefreshLayout that exposes it through
 * IRefreshLayoutAdapter and adds two hooks. Touch events are first shown to an optional animate
 * controller. The constructor swaps in MTRefreshKernel, so each spinner move that changes the
 * offset is reported to an optional RefreshMoveListener. The adapter methods forward to the
 * matching library call and return this, and the listener setters wrap the library callbacks so
 * that listeners receive this layout.
 */
package com.pet.circle.main.loadmore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pet.circle.main.loadmore.MTBtnAnimateController;
import com.pet.circle.main.loadmore.core.ILoadMoreListenerAdapter;
import com.pet.circle.main.loadmore.core.IRefreshLayoutAdapter;
import com.pet.circle.main.loadmore.core.IRefreshListenerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MTSmartRefresh extends SmartRefreshLayout implements IRefreshLayoutAdapter {

    /**
     * Optional; when it is null, touches go straight to the layout.
     */
    MTBtnAnimateController animateController;

    public void setAnimateController(MTBtnAnimateController animateController) {
        this.animateController = animateController;
    }

    public MTSmartRefresh(Context context) {
        this(context, null);
    }

    public MTSmartRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTSmartRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the kernel the superclass created, so the library's spinner movement runs
        // through MTRefreshKernel.moveSpinner and distances reach moveListener.
        mKernel = new MTRefreshKernel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The controller sees every event, including ones the layout later consumes or that throw
        // below.
        if (animateController != null) {
            animateController.dispatchTouchEvent(ev);
        }

        // Any exception from the library's touch handling is swallowed, and the event is reported
        // as unhandled instead.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public IRefreshLayoutAdapter finishAdapterLoadMore() {
        finishLoadMore();
        return this;
    }

    @Override
    public IRefreshLayoutAdapter finishAdapterLoadMoreWithNoMoreData() {
        finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public IRefreshLayoutAdapter finishAdapterRefresh() {
        finishRefresh();
        return this;
    }

    @Override
    public IRefreshLayoutAdapter setAdapterEnableFooterFollowWhenLoadFinished(boolean enabled) {
        setEnableFooterFollowWhenLoadFinished(enabled);
        return this;
    }

    @Override
    public IRefreshLayoutAdapter setAdapterEnableAutoLoadMore(boolean enabled) {
        setEnableAutoLoadMore(enabled);
        return this;
    }

    @Override
    public IRefreshLayoutAdapter setAdapterNoMoreData(boolean noMoreData) {
        setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public IRefreshLayoutAdapter setAdapterEnableLoadMore(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    @Override
    public IRefreshLayoutAdapter setAdapterEnableRefresh(boolean enabled) {
        setEnableRefresh(enabled);
        return this;
    }

    @Override
    public IRefreshLayoutAdapter autoAdapterRefresh() {
        autoRefresh();
        return this;
    }

    @Override
    public MTSmartRefresh setRefreshListenerAdapter(final IRefreshListenerAdapter refreshListener) {
        // The wrapper passes this layout rather than the library's RefreshLayout argument, so the
        // listener only sees the adapter interface.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshListener.onRefresh(MTSmartRefresh.this);
            }
        });
        return this;
    }


    @Override
    public MTSmartRefresh setLoadMoreListenerAdapter(final ILoadMoreListenerAdapter loadMoreListener) {
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreListener.onLoadMore(MTSmartRefresh.this);
            }
        });
        return this;
    }

    /**
     * Receives a non-negative offset for header or footer moves; the value does not say which end
     * moved.
     */
    public interface RefreshMoveListener {
        void onMoveRefreshView(int distance);
    }

    /**
     * Optional receiver of offsets; when it is null, nothing is reported.
     */
    RefreshMoveListener moveListener;

    public void setMoveListener(RefreshMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Lets the library move the spinner, then reports the visible offset of whichever end moved.
     */
    public class MTRefreshKernel extends SmartRefreshLayout.RefreshKernelImpl {

        private void onMoveSpinner(int distance) {
            if (moveListener != null) {
                moveListener.onMoveRefreshView(distance);
            }
        }

        @Override
        public RefreshKernel moveSpinner(int newSpinner, boolean isDragging) {// 记录刷新视图移动过程距离
            // Snapshot taken before the superclass updates mSpinner, so a move that leaves the
            // offset unchanged is not reported.
            final int oldSpinner = mSpinner;
            super.moveSpinner(newSpinner, isDragging);

            // Header side, pulled down now or before, with a header present. It reports
            // max(newSpinner, 0), so old 60 and new -20 gives 0, when refresh is enabled or a
            // finished refresh settles without a drag.
            if (newSpinner >= 0 || oldSpinner > 0) {
                if (mRefreshHeader != null) {
                    final int offset = Math.max(newSpinner, 0);
                    if (isEnableRefreshOrLoadMore(mEnableRefresh)
                            || (mState == RefreshState.RefreshFinish && !isDragging)) {
                        if (oldSpinner != mSpinner) {
                            onMoveSpinner(offset);
                        }
                    }
                }
            }

            // Footer side, with the sign flipped: newSpinner -120 reports 120. At newSpinner 0
            // both branches can run, so a return to rest may report 0 twice.
            if (newSpinner <= 0 || oldSpinner < 0) {
                if (mRefreshFooter != null) {
                    final int offset = -Math.min(newSpinner, 0);
                    if (isEnableRefreshOrLoadMore(mEnableLoadMore)
                            || (mState == RefreshState.LoadFinish && !isDragging)) {
                        if (oldSpinner != mSpinner) {
                            onMoveSpinner(offset);
                        }
                    }
                }
            }

            return this;
        }
    }
}
