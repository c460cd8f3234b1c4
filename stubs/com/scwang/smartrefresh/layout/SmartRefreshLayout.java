// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): a layout around one content
// view with a header that a pull-down reveals (refresh) and a footer that a pull-up or reaching
// the end of the content reveals (load more). Every movement goes through the kernel's
// moveSpinner; the spinner is the offset (positive: header shown, negative: footer shown).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    protected int mSpinner;
    protected RefreshState mState = RefreshState.None;
    protected RefreshKernel mKernel = new RefreshKernelImpl();
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;

    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mManualLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableFooterFollowWhenLoadFinished = false;
    /** Whether the content moves down with the header while pulling to refresh. */
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mFooterNoMoreData = false;

    protected float mDragRate = 0.5f;
    protected float mHeaderTriggerRate = 1f;
    protected float mFooterTriggerRate = 1f;
    protected float mHeaderMaxDragRate = 2.5f;
    protected float mFooterMaxDragRate = 2.5f;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected int mReboundDuration = 300;

    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;

    private final int mTouchSlop;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private boolean mDraggingFooter;
    private int mDragStartSpinner;
    private ValueAnimator mReboundAnimator;
    private View mScrollableView;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (100 * density);
        mFooterHeight = (int) (60 * density);
        setClipToPadding(false);
        setClipChildren(false);
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
                mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshHeader.getView() && child != mRefreshFooter.getView()) {
                    mRefreshContent = child;
                    break;
                }
            }
        }
        mRefreshHeader.getView().bringToFront();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            if (isEdgeView(child)) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                child.measure(childWidthSpec, childHeightSpec);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (mRefreshHeader != null && mRefreshHeader.getView().getMeasuredHeight() > 0) {
            mHeaderHeight = mRefreshHeader.getView().getMeasuredHeight();
        }
        if (mRefreshFooter != null && mRefreshFooter.getView().getMeasuredHeight() > 0) {
            mFooterHeight = mRefreshFooter.getView().getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    private boolean isEdgeView(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int bottom = getMeasuredHeight() - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        if (changed) {
            if (mRefreshHeader != null) {
                mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mRefreshFooter != null) {
                mRefreshFooter.onInitialized(mKernel, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
        }
    }

    // ---- touch ----

    private View scrollableView() {
        if (mScrollableView == null || !isDescendant(mScrollableView)) {
            mScrollableView = findScrollable(mRefreshContent);
        }
        return mScrollableView != null ? mScrollableView : mRefreshContent;
    }

    private boolean isDescendant(View view) {
        View v = view;
        while (v != null && v != this) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == this;
    }

    private static View findScrollable(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView || view instanceof ViewPager) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View v = scrollableView();
        return v != null && !v.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View v = scrollableView();
        return v != null && !v.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && (mEnableRefresh || mEnableOverScrollDrag) && canPullDown()) {
                        startDrag(ev.getY(), false);
                    } else if (dy < 0 && (mEnableLoadMore || mEnableOverScrollDrag) && canPullUp()) {
                        startDrag(ev.getY(), true);
                    }
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    private void startDrag(float y, boolean footer) {
        mIsBeingDragged = true;
        mDraggingFooter = footer;
        mTouchY = y;
        mDragStartSpinner = mSpinner;
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onDragMoved(ev.getY() - mTouchY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                onDragReleased();
                return true;
            default:
                return true;
        }
    }

    private void onDragMoved(float dy) {
        int spinner = mDragStartSpinner + (int) (dy * mDragRate);
        if (!mDraggingFooter) {
            spinner = Math.max(0, Math.min(spinner, (int) (mHeaderHeight * mHeaderMaxDragRate)));
            if (mEnableRefresh) {
                mKernel.setState(spinner >= mHeaderHeight * mHeaderTriggerRate
                        ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            spinner = Math.min(0, Math.max(spinner, -(int) (mFooterHeight * mFooterMaxDragRate)));
            if (mEnableLoadMore && !mFooterNoMoreData) {
                mKernel.setState(-spinner >= mFooterHeight * mFooterTriggerRate
                        ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        mKernel.moveSpinner(spinner, true);
    }

    private void onDragReleased() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            if (mState == RefreshState.PullDownToRefresh) {
                mKernel.setState(RefreshState.PullDownCanceled);
            } else if (mState == RefreshState.PullUpToLoad) {
                mKernel.setState(RefreshState.PullUpCanceled);
            }
            reboundTo(0, RefreshState.None);
        }
    }

    // ---- refresh and load ----

    private void startRefreshing() {
        mKernel.setState(RefreshState.RefreshReleased);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
        }
        animateTo(mHeaderHeight, () -> {
            mKernel.setState(RefreshState.Refreshing);
            if (mRefreshHeader != null) {
                mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
                mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, (int) (mHeaderHeight * mHeaderMaxDragRate));
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else if (mOnMultiPurposeListener == null) {
                finishRefresh(3000);
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onRefresh(this);
            }
        });
    }

    private void startLoading() {
        mKernel.setState(RefreshState.LoadReleased);
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        if (mOnMultiPurposeListener != null && mRefreshFooter != null) {
            mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
        }
        animateTo(-mFooterHeight, () -> {
            mKernel.setState(RefreshState.Loading);
            if (mRefreshFooter != null) {
                mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
            if (mOnMultiPurposeListener != null && mRefreshFooter != null) {
                mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, (int) (mFooterHeight * mFooterMaxDragRate));
            }
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            } else if (mOnMultiPurposeListener == null) {
                finishLoadMore(2000);
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onLoadMore(this);
            }
        });
    }

    /**
     * Starts loading more when the content has been scrolled to its end.
     */
    private void checkAutoLoadMore() {
        if (mEnableLoadMore && mEnableAutoLoadMore && !mFooterNoMoreData && mState == RefreshState.None
                && mRefreshContent != null && mLoadMoreListener != null) {
            View v = scrollableView();
            if (v != null && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        mKernel.setState(RefreshState.ReleaseToRefresh);
        startRefreshing();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        mKernel.setState(RefreshState.ReleaseToLoad);
        startLoading();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /**
     * After delayed ms the header shows its finished look for as long as it asks, then closes.
     */
    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            mKernel.setState(RefreshState.RefreshFinish);
            int stay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
            if (mOnMultiPurposeListener != null && mRefreshHeader != null) {
                mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
            }
            postDelayed(() -> reboundTo(0, RefreshState.None), Math.max(0, stay));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /**
     * After delayed ms the footer shows its finished look and closes; with noMoreData it then
     * stays in the no-more-data state and loading more stops.
     */
    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData) {
                setNoMoreData(true);
            }
            if (mState != RefreshState.Loading) {
                return;
            }
            mKernel.setState(RefreshState.LoadFinish);
            int stay = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
            if (mOnMultiPurposeListener != null && mRefreshFooter != null) {
                mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
            }
            // with the footer following the content, the list keeps its place instead of jumping back
            int end = mEnableFooterFollowWhenLoadFinished && mFooterNoMoreData ? -mFooterHeight : 0;
            postDelayed(() -> reboundTo(end, RefreshState.None), Math.max(0, stay));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    // ---- spinner animation ----

    private void animateTo(int end, Runnable onEnd) {
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
        mReboundAnimator = mKernel.animSpinner(end);
        if (mReboundAnimator == null) {
            onEnd.run();
            return;
        }
        mReboundAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onEnd.run();
                }
            }
        });
        mReboundAnimator.start();
    }

    private void reboundTo(int end, RefreshState endState) {
        animateTo(end, () -> mKernel.setState(endState));
    }

    // ---- settings ----

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mEnableFooterFollowWhenLoadFinished = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setFooterTriggerRate(float rate) {
        mFooterTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * A load-more listener turns loading more on, unless setEnableLoadMore decided it.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    /**
     * Whether a header or footer may move: it is enabled, or over-scroll dragging moves it anyway.
     */
    protected boolean isEnableRefreshOrLoadMore(boolean enable) {
        return enable || mEnableOverScrollDrag;
    }

    /**
     * Applies spinner moves and state changes; subclasses may extend it.
     */
    public class RefreshKernelImpl implements RefreshKernel {

        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState state) {
            RefreshState old = mState;
            if (old == state) {
                return this;
            }
            mState = state;
            notifyState(mRefreshHeader, old, state);
            notifyState(mRefreshFooter, old, state);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onStateChanged(SmartRefreshLayout.this, old, state);
            }
            return this;
        }

        private void notifyState(RefreshInternal internal, RefreshState old, RefreshState state) {
            if (internal != null) {
                internal.onStateChanged(SmartRefreshLayout.this, old, state);
            }
        }

        @Override
        public RefreshKernel moveSpinner(int spinner, boolean isDragging) {
            if (mSpinner == spinner) {
                return this;
            }
            mSpinner = spinner;
            if (mRefreshContent != null) {
                // A pulled header covers the content instead of pushing it when translation is off.
                mRefreshContent.setTranslationY(spinner > 0 && !mEnableHeaderTranslationContent ? 0 : spinner);
            }
            if (mRefreshHeader != null) {
                View header = mRefreshHeader.getView();
                header.setTranslationY(Math.max(0, spinner));
                int offset = Math.max(0, spinner);
                int max = (int) (mHeaderHeight * mHeaderMaxDragRate);
                float percent = mHeaderHeight == 0 ? 0 : offset * 1f / mHeaderHeight;
                mRefreshHeader.onMoving(isDragging, percent, offset, mHeaderHeight, max);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, offset, mHeaderHeight, max);
                }
            }
            if (mRefreshFooter != null) {
                View footer = mRefreshFooter.getView();
                footer.setTranslationY(Math.min(0, spinner));
                int offset = Math.max(0, -spinner);
                int max = (int) (mFooterHeight * mFooterMaxDragRate);
                float percent = mFooterHeight == 0 ? 0 : offset * 1f / mFooterHeight;
                mRefreshFooter.onMoving(isDragging, percent, offset, mFooterHeight, max);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, percent, offset, mFooterHeight, max);
                }
            }
            return this;
        }

        @Override
        public ValueAnimator animSpinner(int endSpinner) {
            if (mSpinner == endSpinner) {
                return null;
            }
            ValueAnimator animator = ValueAnimator.ofInt(mSpinner, endSpinner);
            animator.setDuration(mReboundDuration);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue(), false));
            return animator;
        }
    }
}
