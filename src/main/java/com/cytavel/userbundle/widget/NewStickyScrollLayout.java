/*
 * A horizontal LinearLayout that wraps one RecyclerView between an empty header view and a footer,
 * and acts as its nested-scrolling parent so the user can over-scroll past either end. At rest its
 * scrollX equals maxWidth, which hides the header. When the list cannot scroll further,
 * onNestedPreScroll moves the layout by half the finger distance, and scrollTo clamps scrollX to
 * 0..2*maxWidth. On release, onStopNestedScroll animates back to rest and may fire the
 * start-activity callback. Pulling the footer far enough fires load-more once per drag, and
 * isRunAnim blocks new scrolls and list touches during the rebound.
 */
package com.cytavel.userbundle.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavel.hellobikeatlas.R;

/**
 * 横向包裹RecyclerView的嵌套滚动容器，列表两端可拉出头部和尾部视图
 */

public class NewStickyScrollLayout extends LinearLayout implements NestedScrollingParent {
    //标签视图
    private final View mHeaderView;
    //内容视图
    private RecyclerView mChildView;
    /**
     * NestedScrollingParent辅助类
     */

    private final NestedScrollingParentHelper mParentHelper;
    private static final int DRAG = 2;
    private final Context mContext;

    private OnStartActivityListener mlistener;
    private OnScrollLoadMoreListener mScrollLoadMoreListener;
    private View mFooterView;
    private int mFooterTagViewId;
    private int mFooterTagViewWidth;
    /**
     * The RecyclerView is sized to the screen width minus twice this margin.
     */
    public int margin = 0;
    /**
     * Because the field is static, every instance shares it, and each constructor sets it to 120
     * dp in pixels. It is both the header width and the resting scrollX.
     */
    public static int maxWidth;

    /**
     * Set when the rebound starts and cleared on its last frame; onStartNestedScroll and the
     * list's touch listener both check it.
     */
    public boolean isRunAnim;

    /**
     * Cleared whenever a nested scroll is accepted, so load-more fires at most once per drag.
     */
    private boolean mLoadMoreFired;

    /**
     * Reads the footer layout id, footer width and margin from XML. The header is always an empty
     * View. The footer is inflated unattached, or is an empty View when no id is set, and
     * onFinishInflate adds both to the layout.
     */
    public NewStickyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.NewStickyScrollLayout);
            // The margin defaults to 12 px.
            mFooterTagViewId = typeArray.getResourceId(R.styleable.NewStickyScrollLayout_footerTagViewId, 0);
            // A width of 0 leaves the footer zero-wide and puts the load-more threshold at exactly
            // 2 * maxWidth.
            mFooterTagViewWidth = typeArray.getDimensionPixelSize(R.styleable.NewStickyScrollLayout_footerTagViewWidth, 0);
            margin = typeArray.getDimensionPixelSize(R.styleable.NewStickyScrollLayout_stickyMargin, 12);
            typeArray.recycle();
        }
        mHeaderView = new View(context);
        //设置尾部View
        mFooterView = mFooterTagViewId != 0 ? LayoutInflater.from(context).inflate(mFooterTagViewId,this,false) : new View(context);
        // For example, 120 dp at density 3 is 360 px, so scrollX rests at 360 and can range from 0
        // to 720.
        maxWidth = dp2Px(context, 120);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    private int dp2Px(Context context, float dpValue) {
        // Rounds positive values to the nearest pixel, so 120 dp at density 2.75 gives 330.5 and
        // returns 330.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
            return target instanceof RecyclerView && !isRunAnim;
    }

    /**
     * Rebounds to maxWidth over 400 ms. Each frame scrolls by the remaining distance times the
     * animated fraction, and at fraction 1 the whole remainder is applied, so scrollX lands
     * exactly on maxWidth. For example, scrollX 560 with maxWidth 360 at fraction 0.5 moves by
     * -100.
     */
    private void startAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(400);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isRunAnim = true;
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();

                scrollBy((int) ((maxWidth - getScrollX()) * value), 0);

                if (value == 1) {
                    isRunAnim = false;
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onStopNestedScroll(View target) {
        mParentHelper.onStopNestedScroll(target);
        //回弹到初始位置
        if (maxWidth != getScrollX()) {
            startAnimation();
        }
        //尾部拉出超过一半宽度时回调
        if (getScrollX() > maxWidth + maxWidth / 2) {
            if (mlistener != null) {
                mlistener.onStart();
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
        // Clearing the flag lets load-more fire again on the next drag.
        mLoadMoreFired = false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //请求父容器不要拦截事件
        getParent().requestDisallowInterceptTouchEvent(true);
        //头部视图露出时，向左滑动收起头部
        boolean hidden = (dx > 0 && getScrollX() < maxWidth && !ViewCompat.canScrollHorizontally(target, -1));

        //当列表滑动到最左侧时，继续向右滑动，露出头部视图
        boolean show = (!ViewCompat.canScrollHorizontally(target, -1) && dx < 0);

        //尾部视图露出时，向右滑动收起尾部
        boolean fling = (dx < 0 && getScrollX() > maxWidth && !ViewCompat.canScrollHorizontally(target, 1));

        //当列表滑动到最右侧，继续向左滑动露出FooterView
        boolean move = (dx > 0 && !ViewCompat.canScrollHorizontally(target, 1));

        if (hidden || show || fling || move) {
            scrollBy(dx / 2, 0);
            consumed[0] = dx;
        }
        //滑动到达尾部加载更多
        if (mScrollLoadMoreListener != null && mFooterTagViewId != 0) {
            // Loads more once per drag when the footer is pulled to within its own width of the
            // 2 x maxWidth limit.
            if (move && !mLoadMoreFired && getScrollX() >= maxWidth * 2 - mFooterTagViewWidth) {
                // For example, with maxWidth 360 and a 120 px footer, load-more fires once scrollX
                // reaches 600.
                mLoadMoreFired = true;
                mScrollLoadMoreListener.onLoadMore();
            }
        }
        //列表内容反弹效果，滑动到头了，就要滚动到初始位置
        if (dx > 0 && getScrollX() > maxWidth && !ViewCompat.canScrollHorizontally(target, -1)) {
            // Snaps straight back to rest when scrollX is on the footer side but the list sits at
            // its left edge; the next check does the mirror case for the header side at the right
            // edge.
            scrollTo(maxWidth, 0);
        }

        if (dx < 0 && getScrollX() < maxWidth && !ViewCompat.canScrollHorizontally(target, 1)) {
            scrollTo(maxWidth, 0);
        }

        //尾部视图完全露出后，随滑动距离增加左边距
        if (mFooterTagViewId != 0 &&  (fling || move)) {
            // dw is how far the footer has been pulled past its own width. For example, scrollX
            // 600, maxWidth 360 and a 120 px footer give a 120 px left margin; negative values are
            // clamped to 0.
            int dw = getScrollX() - maxWidth - mFooterTagViewWidth;
            LayoutParams params = (LayoutParams) mFooterView.getLayoutParams();
            params.leftMargin =  Math.max(dw, 0 );
            mFooterView.setLayoutParams(params);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        //不在初始位置时消耗这个惯性
        if (getScrollX() != maxWidth) {
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //设置方向
        setOrientation(HORIZONTAL);

        //第一个孩子，添加左侧标签View
        if (getChildAt(0) instanceof RecyclerView) {
            LayoutParams layoutParams = new LayoutParams(maxWidth, LayoutParams.MATCH_PARENT);
            addView(mHeaderView, 0, layoutParams);

            //添加尾部View
            LayoutParams footerLayoutParams = new LayoutParams(mFooterTagViewWidth, LayoutParams.MATCH_PARENT);
            addView(mFooterView, getChildCount(), footerLayoutParams);
        } else {
            return;
        }
        //最开始的页面只显示内容view
        scrollBy(maxWidth, 0);
        mChildView = (RecyclerView) getChildAt(1);

        // Uses the system display width, not this layout's width; for example, 1080 px minus 2 *
        // 36 gives 1008 px.
        mChildView.getLayoutParams().width = Resources.getSystem().getDisplayMetrics().widthPixels - margin * 2;

        mChildView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes list touches while the rebound runs, so a new drag cannot move the list
                // during the animation.
                if (isRunAnim) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 视图位置边界限制
     */
    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, scrollBy included, passes through here, so scrollX stays between 0, where
        // the header is fully shown, and 2 * maxWidth.
        if (x < 0) {
            x = 0;
        } else if (x > 2 * maxWidth) {
            x = 2 * maxWidth;
        }
        super.scrollTo(x, y);
    }

    public void setOnStartActivity(OnStartActivityListener l) {
        this.mlistener = l;
    }

    public void setOnScrollLoadMoreListener(OnScrollLoadMoreListener listener) {
        mScrollLoadMoreListener = listener;
    }

    public interface OnStartActivityListener {
        void onStart();
    }

    public interface OnScrollLoadMoreListener {
        void onLoadMore();
    }

    public void showFooterTagView(int id) {
        // Only swaps when no footer layout is set yet and id is non-zero. The new footer reuses
        // mFooterTagViewWidth, which is 0 unless set from XML.
        if (mFooterTagViewId == 0 && id != 0 && mContext != null) {
            removeView(mFooterView);
            mFooterTagViewId = id;
            mFooterView = LayoutInflater.from(mContext).inflate(mFooterTagViewId, this, false);
            updateFooterView();
        }
    }

    public void hideFooterTagView() {
        // Swaps in an empty View and clears the id. That also turns off load-more and the footer
        // margin updates in onNestedPreScroll.
        if (mFooterTagViewId != 0 && mContext != null) {
            removeView(mFooterView);
            mFooterView = new View(mContext);
            mFooterTagViewId = 0;
            updateFooterView();
        }
    }

    private void updateFooterView() {
        // Appends the footer as the last child with the configured width; both callers remove the
        // old footer first, so only one stays attached.
        LayoutParams layoutParams = new LayoutParams(mFooterTagViewWidth, LayoutParams.MATCH_PARENT);
        addView(mFooterView, getChildCount(),layoutParams);
    }
}
