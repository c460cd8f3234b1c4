/*
 * Fades a title TextView in once scrolling passes the reference view's height and fades it out
 * when scrolled back, while toggling an optional divider and notifying a listener. init must be
 * called after construction: it waits for the reference view's first layout to read its height,
 * and only then hooks the scroll view. Every scroll event reaches handleTitleAnim, and the state
 * field lets show and hide run only on a real change.
 */
package com.cytavel.userbundle.business.menu.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytavel.publicbundle.utils.EmptyUtils;

public class UserTitleHelper {
    private View mReferView,bottomSplitView;
    private TextView mTitleTv;
    private View mSrcollView;
    private int mReferHeight;
    private OnTitleScrollListener mListener;
    private String mTitleText;
    private ObjectAnimator showTtileAnima,hideTtileAnima;
    /**
     * Running sum of the RecyclerView dy deltas, since that callback gives no absolute offset; it
     * is unused for NestedScrollView.
     */
    private int overallYScroll;

    private final int TITLE_DEFAULT_STATE = -1;
    private final int TITLE_SHOW_STATE = 1;
    private final int TITLE_HIDE_STATE = 2;
    private int state = TITLE_DEFAULT_STATE;

    public UserTitleHelper(TextView titleTv, View referView, View scrollView,View bottomSplitView) {
        mReferView = referView;
        mTitleTv = titleTv;
        mSrcollView = scrollView;
        this.bottomSplitView=bottomSplitView;
    }

    /**
     * Only RecyclerView and NestedScrollView are hooked; any other view type gets no listener, and
     * the title never changes.
     */
    private void addListenerToScrollView() {
        if (mSrcollView instanceof RecyclerView) {
            ((RecyclerView) mSrcollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: deltas of 120 then 90 give 210, which with a reference height of
                    // 200 shows the title.
                    overallYScroll = overallYScroll + dy;
                    handleTitleAnim(overallYScroll);
                }
            });
        } else if (mSrcollView instanceof NestedScrollView){
            ((NestedScrollView)mSrcollView).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    handleTitleAnim(scrollY);
                }
            });
        }

    }
    
    private void handleTitleAnim(int scrollY) {
        // At exactly the reference height the title stays hidden; only a position strictly beyond
        // it shows the title.
        if (scrollY <= mReferHeight) {
            hideTitleAnima();
        } else {
            showTitleAnima();
        }
    }

    private void hideTitleAnima() {
        // Runs only when the title is not already hidden, so continued scrolling below the
        // threshold does not restart the fade or repeat the callback.
        if (state == TITLE_DEFAULT_STATE || state != TITLE_HIDE_STATE) {
            state = TITLE_HIDE_STATE;
            mTitleTv.clearAnimation();
            // Each animator is built once on first use and then reused, and each fade lasts 300
            // ms.
            if (hideTtileAnima == null) {
                hideTtileAnima = ObjectAnimator.ofFloat(mTitleTv, "alpha", 1.0f, 0.0f);
                hideTtileAnima.setDuration(300);
            }
            hideTtileAnima.start();
            if (bottomSplitView!=null){
                bottomSplitView.setVisibility(View.GONE);
            }
            if (mListener!=null){
                mListener.onTitleHide();
            }
        }

    }

    private void showTitleAnima() {
        if (state == TITLE_DEFAULT_STATE || state != TITLE_SHOW_STATE) {
            // The stored text is applied on every show when it is non-empty; otherwise the
            // TextView keeps its current text.
            if (!EmptyUtils.isEmpty(mTitleText)) {
                mTitleTv.setText(mTitleText);
            }
            state = TITLE_SHOW_STATE;
            mTitleTv.clearAnimation();
            if (showTtileAnima == null) {
                showTtileAnima = ObjectAnimator.ofFloat(mTitleTv, "alpha", 0.0f, 1.0f);
                showTtileAnima.setDuration(300);
            }
            showTtileAnima.start();
            if (bottomSplitView!=null){
                bottomSplitView.setVisibility(View.VISIBLE);
            }
            if (mListener!=null){
                mListener.onTitleShow();
            }
        }
    }

    public void init() {
        if (mReferView == null) return;
        if (mTitleTv == null) return;
        if (mSrcollView == null) return;
        state = TITLE_DEFAULT_STATE;
        mReferView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mReferHeight = mReferView.getHeight();
                addListenerToScrollView();
                // Removing itself makes the height read and the listener registration happen once,
                // not on every later layout pass.
                mReferView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Setters return this for chaining. The fields are read at each scroll event, so a value set
     * after init still takes effect.
     */
    public UserTitleHelper setTitleScrollListener(OnTitleScrollListener listener){
        this.mListener=listener;
        return this;
    }

    public UserTitleHelper setTitleText(String titleText){
        this.mTitleText = titleText;
        return this;
    }

    public interface OnTitleScrollListener {
        void onTitleShow();

        void onTitleHide();
    }
}
